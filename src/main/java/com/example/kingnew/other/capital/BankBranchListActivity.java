/*
 * Lets the user pick one bank branch from a list of strings passed in the launching Intent under
 * "bankBranchList". Tapping an item returns it as "selectedBankBranch" with RESULT_OK. Cancel or
 * back closes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.example.kingnew.other.capital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myadapter.BankBranchAdapter;
import com.example.kingnew.util.refresh.ListCallbacks;

import java.util.List;

public class BankBranchListActivity extends BaseActivity {
    @Bind(R.id.bank_branch_rv)
    RecyclerView bankBranchRv;
    private List<String> bankBranchList;
    private BankBranchAdapter bankBranchAdapter;
    @Bind(R.id.btn_cancel)
    TextView btnCancel;

    @Override
    protected void onBackClicked() {
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        // Finishes with no exit animation; the selection path ends here too, so both ways out
        // close alike.
        finish();
        overridePendingTransition(0,0);
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_branch_list);
        ButterKnife.bind(this);
        // Unchecked cast: the extra must hold a Serializable list of strings, and if it is
        // missing, null is handed to setData.
        bankBranchList = (List<String>) getIntent().getSerializableExtra("bankBranchList");
        bankBranchAdapter = new BankBranchAdapter();
        bankBranchRv.setLayoutManager(new LinearLayoutManager(mContext));
        bankBranchRv.setItemAnimator(new DefaultItemAnimator());
        bankBranchRv.setAdapter(bankBranchAdapter);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bankBranchAdapter.setOnItemSelectListener(new ListCallbacks.ItemSelectListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                Intent intent = new Intent();
                intent.putExtra("selectedBankBranch", item);
                // The result is set before the activity finishes, so it is delivered to the
                // caller.
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            }
        });

        bankBranchAdapter.setData(bankBranchList);
    }

}

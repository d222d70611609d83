/*
 * Gives Retrofit one request-body converter that serialises any argument to JSON with Gson,
 * ignoring its declared type and annotations. It logs the JSON and then sends it as
 * application/json.
 */
package com.example.kingnew.http;

import android.util.Log;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonRequestConverterFactory extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterTypeAnnotations,
                                                             Annotation[] methodTypeAnnotations, Retrofit retrofit) {
        return new JsonBodyConverter();
    }

    /**
     * A new Gson is created for each conversion. Gson's default settings apply, so null fields are
     * omitted from the output.
     */
    static class JsonBodyConverter implements Converter<Object, RequestBody> {



        @Override
        public RequestBody convert(Object value) throws IOException {

            Gson gson =  new Gson();
            String json = gson.toJson(value);
            Log.i("dev", "convert: json = "+json);
            return RequestBody.create(MediaType.parse("application/json"),json);
        }
    }


}

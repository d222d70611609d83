/*
 * Stand-in for the backend's store endpoints: user/create-store and user/update-store. Stores and
 * their addresses are kept on the token's user (BackendStub.User.stores); an address posted with
 * addressId "0" (or one the store does not have) gets a new id, which is answered as addressId.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class StoreApi {

    private StoreApi() {
    }

    static void register(BackendStub stub) {
        stub.on("/dian/user/create-store", request -> {
            BackendStub.User user = request.user();
            BackendStub.Store store = new BackendStub.Store();
            store.storeId = stub.newId();
            save(stub, user, store, request);
            user.stores.add(store);
            return Map.of("code", 200, "storeId", store.storeId, "addressId", store.address.get("addressId").getAsString());
        });
        stub.on("/dian/user/update-store", request -> {
            BackendStub.User user = request.user();
            for (BackendStub.Store store : user.stores) {
                if (store.storeId.equals(request.get("storeId"))) {
                    save(stub, user, store, request);
                    return Map.of("code", 200, "storeId", store.storeId, "addressId", store.address.get("addressId").getAsString());
                }
            }
            throw new BackendStub.Refused("店铺不存在");
        });
    }

    /** Checks the name, then stores name, contact and the first posted address on the store. */
    private static void save(BackendStub stub, BackendStub.User user, BackendStub.Store store, BackendStub.Request request)
            throws BackendStub.Refused {
        String name = request.get("storeName");
        if (name.isEmpty()) {
            throw new BackendStub.Refused("店铺名不能为空");
        }
        for (BackendStub.Store other : user.stores) {
            if (other != store && other.name.equals(name)) {
                throw new BackendStub.Refused("店铺已存在");
            }
        }
        JsonArray addresses = JsonParser.parseString(request.get("addresses").isEmpty() ? "[]" : request.get("addresses")).getAsJsonArray();
        JsonObject address = addresses.size() > 0 ? addresses.get(0).getAsJsonObject() : new JsonObject();
        String addressId = address.has("addressId") ? address.get("addressId").getAsString() : "0";
        if (store.address == null || !addressId.equals(store.address.get("addressId").getAsString())) {
            addressId = stub.newId();
        }
        address.addProperty("addressId", addressId);
        store.name = name;
        store.contactInfo = request.get("contactInfo");
        store.address = address;
    }
}

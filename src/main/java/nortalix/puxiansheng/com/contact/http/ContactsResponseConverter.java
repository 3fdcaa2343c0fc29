/*
 * Converts a contacts response body into a ContactsResponse. It reads the whole body as text,
 * copies code and msg, and turns each object in the optional data array into a Contact. JSON parse
 * errors reach Retrofit as an IOException, so the call fails instead of returning a partial
 * result.
 */
package nortalix.puxiansheng.com.contact.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Contact;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class ContactsResponseConverter implements Converter<ResponseBody, ContactsResponse> {

    @Override
    public ContactsResponse convert(@NonNull ResponseBody value) throws IOException {
        // string() reads and consumes the whole body, so it can be read only once here.
        String result = value.string();
        if (AppConfig.isDebug) Logger.print(result);
        // Set only once the text parses as a JSON object; otherwise the JSONException is rethrown below.
        ContactsResponse contactsResponse = null;

        try {
            JSONObject root = new JSONObject(result);
            contactsResponse = new ContactsResponse();
            // A missing code reads as 1 and a missing msg as "unknown error.", so a body without
            // them still converts.
            contactsResponse.setCode(root.optInt("code", 1));
            contactsResponse.setMsg(root.optString("msg", "unknown error."));
            // If data is absent or is not an array, setContacts is never called, and the contacts
            // keep whatever default ContactsResponse has.
            JSONArray contactsData = root.optJSONArray("data");
            if (null != contactsData) {
                List<Contact> contacts = new ArrayList<>();
                for (int i = 0; i < contactsData.length(); i++) {
                    JSONObject item = (JSONObject) contactsData.get(i);
                    Contact contact = new Contact();
                    contact.setName(item.optString("name"));
                    contact.setFormattedGender(item.optString("sex"));
                    contact.setPhone(item.optString("mobile", ""));
                    contact.setFormattedIdentity(item.optString("custom_id"));
                    contact.setWeChat(item.optString("wechat"));
                    contact.setId(item.optLong("id"));
                    // The flag is 1 only when the item's id equals main_contact_id; for example id
                    // 7 with main_contact_id 7 gives 1, and 7 with 9 gives 0. If both keys are
                    // absent, both read 0 and the flag is 1.
                    contact.setMainContact(item.optLong("id") == item.optLong("main_contact_id") ? 1 : 0);
                    contacts.add(contact);
                }
                contactsResponse.setContacts(contacts);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }

        return contactsResponse;
    }
}

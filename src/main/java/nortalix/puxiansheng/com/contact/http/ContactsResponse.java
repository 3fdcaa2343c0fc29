package nortalix.puxiansheng.com.contact.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Contact;

/**
 * Contacts of an order; contacts stays null when the reply has no "data" array.
 */
public class ContactsResponse extends BaseHttpResponse {

    private List<Contact> contacts;

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}

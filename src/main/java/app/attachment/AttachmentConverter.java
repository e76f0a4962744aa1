/*
 * Converts lists of attachments to and from a JSON array string, one object per attachment, each
 * tagged with an integer type code. toJson picks the code and fields with instanceof checks, and
 * fromJson switches on the same codes to rebuild the matching class, so both methods must change
 * together when an attachment class is added. A JSONException in either direction makes the call
 * return null rather than throw.
 */
package app.attachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttachmentConverter {

    /**
     * These key strings form the stored format; renaming one makes strings written earlier fail in
     * fromJson, which then returns null for the whole list.
     */
    private static final String TYPE = "type";

    private static final String CONTACT_NAME = "name";
    private static final String CONTACT_NUMBER = "number";

    private static final String TITLE = "title";

    private static final String REF = "ref";

    /**
     * Null input gives null and an empty list gives "[]". For example, a Photo with ref "p1"
     * becomes an object with type 1 and ref "p1".
     */
    public final String toJson(List<? extends Attachment> attachments) {
        if (attachments == null) return null;
        try {
            JSONArray attachmentsJsonArray = new JSONArray();
            for (Attachment attachment : attachments) {
                JSONObject jsonObject = new JSONObject();

                if (attachment instanceof Contact) {
                    jsonObject.put(TYPE, 0);
                    jsonObject.put(CONTACT_NAME, ((Contact) attachment).name);
                    jsonObject.put(CONTACT_NUMBER, ((Contact) attachment).number);
                } else if (attachment instanceof Photo) {
                    jsonObject.put(TYPE, 1);
                    jsonObject.put(REF, ((Photo) attachment).ref);
                } else if (attachment instanceof Audio) {
                    jsonObject.put(TYPE, 2);
                    jsonObject.put(TITLE, ((Audio) attachment).title);
                    jsonObject.put(REF, ((Audio) attachment).ref);
                } else if (attachment instanceof Document) {
                    jsonObject.put(TYPE, 3);
                    jsonObject.put(TITLE, ((Document) attachment).title);
                    jsonObject.put(REF, ((Document) attachment).ref);
                }

                // An attachment of any other class matches no branch above and is still appended,
                // as an empty object with no type key.
                attachmentsJsonArray.put(jsonObject);
            }
            return attachmentsJsonArray.toString();
        } catch (JSONException exception) {
            return null;
        }
    }

    /**
     * Null input gives null and "[]" gives an empty list. A missing key, a non-object element or
     * malformed text raises JSONException, so the whole call returns null instead of a partial
     * list.
     */
    public final List<Attachment> fromJson(String attachmentsString) {
        if (attachmentsString == null) return null;
        try {
            JSONArray attachmentsJsonArray = new JSONArray(attachmentsString);
            List<Attachment> attachments = new ArrayList<>();
            int attachmentsJsonSize = attachmentsJsonArray.length();
            for (int i = 0; i < attachmentsJsonSize; i++) {
                JSONObject jsonObject = attachmentsJsonArray.getJSONObject(i);
                Attachment attachment;

                switch (jsonObject.getInt(TYPE)) {
                    case 0:
                        attachment = new Contact(jsonObject.getString(CONTACT_NAME), jsonObject.getString(CONTACT_NUMBER));
                        break;
                    case 1:
                        attachment = new Photo(jsonObject.getString(REF));
                        break;
                    case 2:
                        attachment = new Audio(jsonObject.getString(TITLE), jsonObject.getString(REF));
                        break;
                    case 3:
                        attachment = new Document(jsonObject.getString(TITLE), jsonObject.getString(REF));
                        break;
                    default:
                        // unknown attachment types are skipped
                        continue;
                }

                attachments.add(attachment);
            }
            return attachments;
        } catch (JSONException exception) {
            return null;
        }
    }
}

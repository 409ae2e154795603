/*
 * Gson serialises the four constructor arguments under their SerializedName keys; the field named
 * mail goes out as "Email". There are no getters or setters, so each instance stays as built.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

/**
 * Contact-form body: name, e-mail, subject and the question itself.
 */
public class SendContactFormRequest {
    @SerializedName("Name") private String name;
    @SerializedName("Email") private String mail;
    @SerializedName("Subject") private String subject;
    @SerializedName("Question") private String question;

    public SendContactFormRequest(String name, String mail, String subject, String question) {
        this.name = name;
        this.mail = mail;
        this.subject = subject;
        this.question = question;
    }
}

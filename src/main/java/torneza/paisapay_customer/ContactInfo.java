/*
 * Plain holder for a contact's name, surname and email, plus prefix constants, all visible to
 * subclasses and to the package.
 */
package torneza.paisapay_customer;

public class ContactInfo {

    protected static final String NAME_PREFIX = "Name_";
    protected static final String SURNAME_PREFIX = "Surname_";
    protected static final String EMAIL_PREFIX = "email_";

    protected String name;
    protected String surname;
    protected String email;
}

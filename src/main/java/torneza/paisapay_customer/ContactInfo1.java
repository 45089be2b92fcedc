package torneza.paisapay_customer;

public class ContactInfo1 {

    protected String name;

}

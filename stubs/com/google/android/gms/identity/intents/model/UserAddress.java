// Stand-in for Google Play services' UserAddress: a postal address chosen in Google Pay.
package com.google.android.gms.identity.intents.model;

public final class UserAddress implements java.io.Serializable {
    private final String name;
    private final String[] lines;
    private final String locality;
    private final String administrativeArea;
    private final String countryCode;
    private final String postalCode;
    private final String sortingCode;
    private final String phoneNumber;
    private final String emailAddress;
    private final String companyName;
    private final boolean postBox;

    /** lines: up to five address lines, missing ones read as "". */
    public UserAddress(String name, String[] lines, String locality, String administrativeArea, String countryCode,
            String postalCode, String sortingCode, String phoneNumber, String emailAddress, String companyName,
            boolean postBox) {
        this.name = name;
        this.lines = lines;
        this.locality = locality;
        this.administrativeArea = administrativeArea;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
        this.sortingCode = sortingCode;
        this.phoneNumber = phoneNumber;
        this.emailAddress = emailAddress;
        this.companyName = companyName;
        this.postBox = postBox;
    }

    private String line(int i) {
        return i < lines.length && lines[i] != null ? lines[i] : "";
    }

    public String getName() { return name; }

    public String getAddress1() { return line(0); }

    public String getAddress2() { return line(1); }

    public String getAddress3() { return line(2); }

    public String getAddress4() { return line(3); }

    public String getAddress5() { return line(4); }

    public String getLocality() { return locality; }

    public String getAdministrativeArea() { return administrativeArea; }

    public String getCountryCode() { return countryCode; }

    public String getPostalCode() { return postalCode; }

    public String getSortingCode() { return sortingCode; }

    public String getPhoneNumber() { return phoneNumber; }

    public String getEmailAddress() { return emailAddress; }

    public String getCompanyName() { return companyName; }

    public boolean isPostBox() { return postBox; }
}

// Stand-in for Google's ad-consent library AdProvider (not served here): the stand-in lists none.
package com.google.ads.consent;

public class AdProvider {

    private String name;
    private String privacyPolicyUrl;

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrlString() {
        return privacyPolicyUrl;
    }
}

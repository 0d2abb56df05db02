/*
 * Runs a portrait screen that loads interstitial ads and collects EU ad-consent choices. onCreate
 * sets the back-press flag, reads and refreshes consent, initializes the ads SDK, then builds the
 * interstitial and loads its first ad. Every load goes through requestNewInterstitial, which reads
 * mShowNonPersonalizedAdRequests at that moment. The consent callback and both dialog buttons
 * write that flag, so a change only affects the next load. onBackPressed shows a loaded ad once,
 * and later back presses end the process.
 */
package friend.max.com.dating;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class Banni extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    /**
     * Read on every ad request. It is written at the start of checkConsentStatus, by the consent
     * callback and by both consent-dialog buttons.
     */
    public boolean mShowNonPersonalizedAdRequests = false;
    /**
     * Kept so the button handlers can cancel the dialog and onDestroy can close it if it is still
     * showing.
     */
    private AlertDialog mEuDialog;
    /**
     * A boxed Boolean, so it is null until onCreate assigns it. onBackPressed unboxes it.
     */
    Boolean interstitialPending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.puni);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
interstitialPending=true;

        // The consent update is asynchronous, so checkConsentStatus first sets the flag from the
        // stored choice: in the EEA, ads stay non-personalized until the user chose personalized.
        checkConsentStatus();
        // The SDK is initialized before the InterstitialAd is created and asked to load.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        // Each closed ad triggers a new load, so isLoaded can become true again for a later back
        // press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();

            }
        });

        // The first load uses whatever flag value checkConsentStatus set synchronously.
        requestNewInterstitial();


    }

    /**
     * Builds a fresh request on each call. With the flag true, an extras bundle holding npa = "1"
     * is attached to the AdMob adapter. With it false, a plain request is sent.
     */
    private void requestNewInterstitial() {
        Bundle extras = new Bundle();
        if (mShowNonPersonalizedAdRequests) {
            extras.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * The publisher id array is passed to the asynchronous consent update. Its listener can change
     * the flag after the first ad request has already gone out.
     */
    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        mShowNonPersonalizedAdRequests = Fonction.pubnonperso(consentInformation);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                ConsentInformation consentInfo = ConsentInformation.getInstance(Banni.this);
                if (consentInfo.isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        // It is EU user and unknown consent status
                        showMyConsentDialog(false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        // NON_PERSONALIZED in an EEA-or-unknown location keeps the flag true.
                        mShowNonPersonalizedAdRequests = true;
                    }
                }

            }

            // On failure the flag keeps the value read from stored consent before the update.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * With fromSetting false, the dialog is not cancelable and has no close button, so only the
     * yes or no buttons dismiss it. The consent callback in this class always passes false. With
     * true, a close button that sets no status is added.
     */
    public void showMyConsentDialog(boolean fromSetting) {

        // Construct an AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert);
        View dialogView = getLayoutInflater().inflate(R.layout.eu_consent, null);
        builder.setView(dialogView).setCancelable(false);


        if (fromSetting) {
            builder.setPositiveButton(R.string.dialog_close, null);
        }

        mEuDialog = builder.create();
        mEuDialog.show();

        // AlertDialog Listener
        Button mBtnYes = (Button) dialogView.findViewById(R.id.btn_eu_consent_yes);
        Button mBtnNo = (Button) dialogView.findViewById(R.id.btn_eu_consent_no);

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first hides the dialog before the status is stored and the flag is
                // cleared.
                mEuDialog.cancel();
                Toast.makeText(Banni.this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();

                // if they gave consent with personalized ads, the flag goes back to false
                ConsentInformation consentInformation = ConsentInformation.getInstance(Banni.this);
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                mShowNonPersonalizedAdRequests = false;
            }
        });

        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                Toast.makeText(Banni.this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();

                // if they gave consent with non-personalized ads, set the flag
                ConsentInformation consentInformation = ConsentInformation.getInstance(Banni.this);
                // The choice is stored in ConsentInformation, so the next checkConsentStatus reads
                // it as the starting flag value.
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                mShowNonPersonalizedAdRequests = true;
            }
        });

        // Opens a second dialog on top. The consent dialog stays open beneath it, so the user
        // still has to choose.
        TextView mEuLearnMore = (TextView) dialogView.findViewById(R.id.tv_eu_learn_more);
        mEuLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euMoreInfoDialog();
            }
        });
    }

    /**
     * Show details about EU Consent.
     * This is an AlertDialog containing a ScrollView with privacy policy links
     */
    private void euMoreInfoDialog() {
        // The whole dialog is built in code from a ScrollView around a vertical LinearLayout of
        // TextViews, with no layout file.
        AlertDialog.Builder privacyPolicyDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert);
        ScrollView mScrollView = new ScrollView(this);
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mTextViewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object with 40/20 margins is reused for the app link and every partner
        // link.
        mTextViewLP.setMargins(40, 20, 40, 20);

        //  Specific to this app:
        TextView mTextView = new TextView(this);
        String platformLink = "<a href=http://privacy.example/app/index.html>"
                + getResources().getString(R.string.app_name) + "</a>";
        mTextView.setText(Html.fromHtml(platformLink));
        // The movement method makes the anchor clickable. Without it, Html.fromHtml text renders
        // as a link but does not respond to taps.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mLinearLayout.addView(mTextView, mTextViewLP);

        // Part with a header (using just more TextViews)
        TextView mTextViewHead = new TextView(this);
        mTextViewHead.setText(R.string.google_partners);
        mTextViewHead.setPadding(40, 40, 40, 20);
        mLinearLayout.addView(mTextViewHead);

        // Partners' privacy policy list
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        List<AdProvider> providerList = consentInformation.getAdProviders();
        // Adds one link per ad provider. An empty list leaves only the app link and the header.
        for (AdProvider provider : providerList) {
            String policyUrl = provider.getPrivacyPolicyUrlString();
            String link = "<a href=" + policyUrl + ">" + provider.getName() + "</a>";
            TextView textView = new TextView(this);
            textView.setText(Html.fromHtml(link));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            mLinearLayout.addView(textView, mTextViewLP);
        }

        mScrollView.addView(mLinearLayout);
        privacyPolicyDialog.setTitle(R.string.privacy_policy)
                .setView(mScrollView)
                .setPositiveButton(R.string.dialog_close, null);
        // No reference to this dialog is kept, so onDestroy does not close it.
        privacyPolicyDialog.create().show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mEuDialog stays null unless showMyConsentDialog ran, hence the null check before
        // isShowing.
        if ((mEuDialog != null) && (mEuDialog.isShowing())) {
            mEuDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // interstitialPending is set true in onCreate, so the first back press shows the
        // interstitial if one is loaded. If none is loaded, the flag stays true and the next press
        // tries again. Once an ad has been shown, any later back press ends the process.
        // super.onBackPressed runs before this check either way.
        if (interstitialPending) {
            if (mInterstitialAd.isLoaded()) {
                interstitialPending = false;
                mInterstitialAd.show();

            }
        } else {
            System.exit(0);
            finish();
        }
    }
}

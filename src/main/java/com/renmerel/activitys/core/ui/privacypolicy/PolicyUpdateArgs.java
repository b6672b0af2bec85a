/*
 * Parcelable bundle of the policy page URL and the privacy policy and user agreement versions,
 * passed to PolicyUpdateActivity through the intent extra "arg". Every other constructor first
 * runs the no-argument one, so each field starts from a default (an empty URL and default
 * AppVersion objects) before any value is applied. writeToParcel writes url, privacyPolicyVer and
 * userAgreementVer in that order, and the Parcel constructor reads them back in the same order, so
 * the two must change together.
 */
package com.renmerel.activitys.core.ui.privacypolicy;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerel.activitys.core.util.AppVersion;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PolicyUpdateArgs implements Parcelable {
    /**
     * Empty by default; PolicyUpdateActivity loads this URL exactly as stored.
     */
    private String url = "";
    private AppVersion privacyPolicyVer;
    private AppVersion userAgreementVer;
    public static final PolicyUpdateArgs.CreatorImpl CREATOR = new PolicyUpdateArgs.CreatorImpl((DefaultConstructorMarker) null);

    public final String getUrl() {
        return this.url;
    }

    public final AppVersion getPrivacyPolicyVer() {
        return this.privacyPolicyVer;
    }

    public final AppVersion getUserAgreementVer() {
        return this.userAgreementVer;
    }

    public PolicyUpdateArgs() {
        // Built with AppVersion's default constructor parameters, so neither getter returns null
        // unless a caller passes null to the three-argument constructor.
        this.privacyPolicyVer = new AppVersion((String) null, 1, (DefaultConstructorMarker) null);
        this.userAgreementVer = new AppVersion((String) null, 1, (DefaultConstructorMarker) null);
    }

    public PolicyUpdateArgs(String url, AppVersion privacyPolicyVer, AppVersion userAgreementVer) {
        this();
        this.url = url;
        this.privacyPolicyVer = privacyPolicyVer;
        this.userAgreementVer = userAgreementVer;
    }

    // Missing values in the parcel keep the defaults.
    public PolicyUpdateArgs(Parcel parcel) {
        this();
        String readUrl = parcel.readString();
        String urlValue;
        if (readUrl != null) {
            urlValue = readUrl;
        } else {
            urlValue = this.url;
        }

        this.url = urlValue;
        // The AppVersion class loader is passed so the framework can instantiate the nested
        // parcelable.
        AppVersion readVersion = (AppVersion) parcel.readParcelable(AppVersion.class.getClassLoader());
        AppVersion privacyPolicy;
        if (readVersion != null) {
            privacyPolicy = readVersion;
        } else {
            privacyPolicy = this.privacyPolicyVer;
        }

        this.privacyPolicyVer = privacyPolicy;
        readVersion = (AppVersion) parcel.readParcelable(AppVersion.class.getClassLoader());
        AppVersion userAgreement;
        if (readVersion != null) {
            userAgreement = readVersion;
        } else {
            userAgreement = this.userAgreementVer;
        }

        this.userAgreementVer = userAgreement;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.url);
        parcel.writeParcelable(this.privacyPolicyVer, flags);
        parcel.writeParcelable(this.userAgreementVer, flags);
    }

    /**
     * Android reaches this through the public static CREATOR field to rebuild args from a parcel,
     * for example when the intent extra is read.
     */
    public static final class CreatorImpl implements Creator<PolicyUpdateArgs> {
        private CreatorImpl() {
        }

        @Override
        public PolicyUpdateArgs createFromParcel(Parcel parcel) {
            return new PolicyUpdateArgs(parcel);
        }

        @Override
        public PolicyUpdateArgs[] newArray(int size) {
            return new PolicyUpdateArgs[size];
        }

        public CreatorImpl(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

/*
 * Holds thirteen on/off flags and carries them across a Bundle or Intent as a Parcelable.
 * writeToParcel stores each flag as one byte, 1 for true and 0 for false, and the Parcel
 * constructor reads the bytes back in the same order. Both lists must therefore change together
 * whenever a flag is added, removed or moved. Each setter and getter touches a single field, and
 * no field depends on another.
 */
package com.milavia.jodi365.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's notification switches as getnotificationsettings returns them: for each kind of
 * event (interest received, interest accepted, a match added a photo, message received, profile
 * viewed) whether it is sent as a push, an e-mail or an SMS. NotificationSettingsActivity fills
 * it and hands it to NotificationSettingsToggleActivity in a Bundle, which hands it back changed.
 */
public class NotificationSettings implements Parcelable {

    /**
     * Grouped by event, with push, e-mail and SMS in that order; the parcel layout follows this
     * declaration order.
     */
    private boolean otherApprovedPhotoPush, otherApprovedPhotoEmail, otherApprovedPhotoSms;
    private boolean messageReceivePush, messageReceiveEmail, messageReceiveSms;
    private boolean interestAcceptPush, interestAcceptEmail, interestAcceptSms;
    private boolean interestReceivePush, interestReceiveEmail, interestReceiveSms;
    private boolean viewProfilePush;

    /**
     * Every flag starts false, so every channel is off until a setter turns it on.
     */
    public NotificationSettings() {
    }

    /**
     * Reads thirteen bytes in the order writeToParcel wrote them and treats any nonzero byte as
     * true. The Parcel holds no field names, so reading in a different order would silently swap
     * values, for example putting an e-mail switch into a push field.
     */
    protected NotificationSettings(Parcel in) {
        otherApprovedPhotoPush = in.readByte() != 0;
        otherApprovedPhotoEmail = in.readByte() != 0;
        otherApprovedPhotoSms = in.readByte() != 0;
        messageReceivePush = in.readByte() != 0;
        messageReceiveEmail = in.readByte() != 0;
        messageReceiveSms = in.readByte() != 0;
        interestAcceptPush = in.readByte() != 0;
        interestAcceptEmail = in.readByte() != 0;
        interestAcceptSms = in.readByte() != 0;
        interestReceivePush = in.readByte() != 0;
        interestReceiveEmail = in.readByte() != 0;
        interestReceiveSms = in.readByte() != 0;
        viewProfilePush = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its CREATOR name and uses it to rebuild the object on the
     * receiving side. newArray only allocates an empty array of the requested size.
     */
    public static final Creator<NotificationSettings> CREATOR = new Creator<NotificationSettings>() {
        @Override
        public NotificationSettings createFromParcel(Parcel in) {
            return new NotificationSettings(in);
        }

        @Override
        public NotificationSettings[] newArray(int size) {
            return new NotificationSettings[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the whole format, and the reading constructor must match it
        // entry for entry.
        dest.writeByte((byte) (otherApprovedPhotoPush ? 1 : 0));
        dest.writeByte((byte) (otherApprovedPhotoEmail ? 1 : 0));
        dest.writeByte((byte) (otherApprovedPhotoSms ? 1 : 0));
        dest.writeByte((byte) (messageReceivePush ? 1 : 0));
        dest.writeByte((byte) (messageReceiveEmail ? 1 : 0));
        dest.writeByte((byte) (messageReceiveSms ? 1 : 0));
        dest.writeByte((byte) (interestAcceptPush ? 1 : 0));
        dest.writeByte((byte) (interestAcceptEmail ? 1 : 0));
        dest.writeByte((byte) (interestAcceptSms ? 1 : 0));
        dest.writeByte((byte) (interestReceivePush ? 1 : 0));
        dest.writeByte((byte) (interestReceiveEmail ? 1 : 0));
        dest.writeByte((byte) (interestReceiveSms ? 1 : 0));
        dest.writeByte((byte) (viewProfilePush ? 1 : 0));
    }

    /**
     * Returns 0 because the object holds only booleans and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters overwrite one flag each without checking the others. The next writeToParcel sends
     * whatever values are current at that moment.
     */
    public void setOtherApprovedPhotoPush(boolean otherApprovedPhotoPush) {
        this.otherApprovedPhotoPush = otherApprovedPhotoPush;
    }

    public boolean getOtherApprovedPhotoPush() {
        return otherApprovedPhotoPush;
    }

    public void setOtherApprovedPhotoEmail(boolean otherApprovedPhotoEmail) {
        this.otherApprovedPhotoEmail = otherApprovedPhotoEmail;
    }

    public boolean getOtherApprovedPhotoEmail() {
        return otherApprovedPhotoEmail;
    }

    public void setOtherApprovedPhotoSms(boolean otherApprovedPhotoSms) {
        this.otherApprovedPhotoSms = otherApprovedPhotoSms;
    }

    public void setMessageReceivePush(boolean messageReceivePush) {
        this.messageReceivePush = messageReceivePush;
    }

    public boolean getMessageReceivePush() {
        return messageReceivePush;
    }

    public void setMessageReceiveEmail(boolean messageReceiveEmail) {
        this.messageReceiveEmail = messageReceiveEmail;
    }

    public void setMessageReceiveSms(boolean messageReceiveSms) {
        this.messageReceiveSms = messageReceiveSms;
    }

    public void setInterestAcceptPush(boolean interestAcceptPush) {
        this.interestAcceptPush = interestAcceptPush;
    }

    public boolean getInterestAcceptPush() {
        return interestAcceptPush;
    }

    public void setInterestAcceptEmail(boolean interestAcceptEmail) {
        this.interestAcceptEmail = interestAcceptEmail;
    }

    public boolean getInterestAcceptEmail() {
        return interestAcceptEmail;
    }

    public void setInterestAcceptSms(boolean interestAcceptSms) {
        this.interestAcceptSms = interestAcceptSms;
    }

    public void setInterestReceivePush(boolean interestReceivePush) {
        this.interestReceivePush = interestReceivePush;
    }

    public boolean getInterestReceivePush() {
        return interestReceivePush;
    }

    public void setInterestReceiveEmail(boolean interestReceiveEmail) {
        this.interestReceiveEmail = interestReceiveEmail;
    }

    public boolean getInterestReceiveEmail() {
        return interestReceiveEmail;
    }

    public void setInterestReceiveSms(boolean interestReceiveSms) {
        this.interestReceiveSms = interestReceiveSms;
    }

    public void setViewProfilePush(boolean viewProfilePush) {
        this.viewProfilePush = viewProfilePush;
    }

    /**
     * Returns the value stored by setViewProfilePush, despite the different capitalisation of the
     * name.
     */
    public boolean getviewProfilepush() {
        return viewProfilePush;
    }
}

/*
 * Represents one voicemail: its web id, sender details, remote name and number, date, duration,
 * folder, URL, transcription and new flags, and the account login and extension it belongs to. The
 * fields are package-private so the parcel wrapper in the same package can read and write them
 * directly; other code uses the accessors. The @Parcel annotation marks the class for Parceler.
 * ModelInterface methods point storage code at "voicemail_table", the "voicemails" namespace,
 * SQLite and a VoiceMailConverter. equals and hashCode compare content and ignore the local id.
 */
package com.dortevik.android.asl.models.voicemails;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.VoiceMailConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

import org.parceler.Parcel;

@Parcel
public class VoicemailModel implements ModelInterface {

    /**
     * Start value for id, so a new instance returns -1 from getId until setId is called. The
     * account preference models, by contrast, start at 0.
     */
    static final int INVALID_VOICEMAIL_ID = -1;

    int id = INVALID_VOICEMAIL_ID;
    /**
     * Stored as a long with no unit fixed here; hashCode folds its high and low halves together.
     */
    long date;
    String extension;
    String visibleSenderName;
    String senderLookupKey;
    boolean isTranscribed;
    String senderContactType;
    boolean isNew;
    String url;
    String remoteName;
    String remoteNumber;
    String voicemailWebId;
    /**
     * Kept as a string rather than a number, so it is compared and hashed as text.
     */
    String duration;
    String folderName;
    String accountLogin;

    @Override
    public String getDbTable() {
        return "voicemail_table";
    }

    @Override
    public String getNamespace() {
        return "voicemails";
    }

    /**
     * Needed by the parcel wrapper's read, which builds an empty instance and then fills its
     * fields.
     */
    public VoicemailModel() {
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folder) {
        this.folderName = folder;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The accessors for voicemailWebId use the shorter name WebId.
     */
    public String getWebId() {
        return voicemailWebId;
    }

    public void setWebId(String webId) {
        this.voicemailWebId = webId;
    }

    /**
     * Unlike isTranscribed(), this boolean getter is named getIsNew.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long time) {
        date = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisibleSenderName(String visibleSenderName) {
        this.visibleSenderName = visibleSenderName;
    }

    public String getVisibleSenderName() {
        return visibleSenderName;
    }

    public void setSenderLookupKey(String senderLookupKey) {
        this.senderLookupKey = senderLookupKey;
    }

    public String getSenderLookupKey() {
        return senderLookupKey;
    }

    public void setSenderContactType(String contactType) {
        senderContactType = contactType;
    }

    public String getSenderContactType() {
        return senderContactType;
    }

    public void setAccountLogin(String login) {
        accountLogin = login;
    }

    public String getAccountLogin() {
        return accountLogin;
    }

    public void setTranscribed(boolean isTranscribed) {
        this.isTranscribed = isTranscribed;
    }

    public boolean isTranscribed() {
        return this.isTranscribed;
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        return new VoiceMailConverter();
    }

    /**
     * Two voicemails are equal when every field except id matches, and two nulls count as a match.
     * A stored copy and an unsaved one (id -1) with the same content are therefore equal. Because
     * the check uses instanceof, a subclass instance can compare equal to a plain VoicemailModel.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VoicemailModel)) return false;

        VoicemailModel that = (VoicemailModel) o;

        if (isNew != that.isNew) return false;
        if (date != that.date) return false;
        if (voicemailWebId != null ? !voicemailWebId.equals(that.voicemailWebId) : that.voicemailWebId != null)
            return false;
        if (remoteName != null ? !remoteName.equals(that.remoteName) : that.remoteName != null)
            return false;
        if (duration != null ? !duration.equals(that.duration) : that.duration != null)
            return false;
        if (remoteNumber != null ? !remoteNumber.equals(that.remoteNumber) : that.remoteNumber != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (extension != null ? !extension.equals(that.extension) : that.extension != null)
            return false;
        if (folderName != null ? !folderName.equals(that.folderName) : that.folderName != null)
            return false;
        if (visibleSenderName != null ? !visibleSenderName.equals(that.visibleSenderName) : that.visibleSenderName != null)
            return false;
        if (senderLookupKey != null ? !senderLookupKey.equals(that.senderLookupKey) : that.senderLookupKey != null)
            return false;
        if (senderContactType != null ? !senderContactType.equals(that.senderContactType) : that.senderContactType != null)
            return false;
        if (isTranscribed != that.isTranscribed)
            return false;
        // The comparison of the last field, accountLogin, is returned directly instead of going
        // through another if.
        return accountLogin != null ? accountLogin.equals(that.accountLogin) : that.accountLogin == null;

    }

    /**
     * Hashes the same fourteen fields that equals compares, counting each null as 0. Each step
     * multiplies the running result by 31 before adding the next field. Leaving id out keeps
     * objects that are equal but have different ids on the same hash.
     */
    @Override
    public int hashCode() {
        int result = voicemailWebId != null ? voicemailWebId.hashCode() : 0;
        result = 31 * result + (remoteName != null ? remoteName.hashCode() : 0);
        result = 31 * result + (isNew ? 1 : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (remoteNumber != null ? remoteNumber.hashCode() : 0);
        // Folds the 64-bit date into an int by XORing its two halves. For example, 4294967298
        // (0x100000002) has a high half of 1 and a low half of 2, and 1 XOR 2 gives 3.
        result = 31 * result + (int) (date ^ (date >>> 32));
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (extension != null ? extension.hashCode() : 0);
        result = 31 * result + (folderName != null ? folderName.hashCode() : 0);
        result = 31 * result + (visibleSenderName != null ? visibleSenderName.hashCode() : 0);
        result = 31 * result + (senderLookupKey != null ? senderLookupKey.hashCode() : 0);
        result = 31 * result + (senderContactType != null ? senderContactType.hashCode() : 0);
        result = 31 * result + (isTranscribed ? 1 : 0);
        result = 31 * result + (accountLogin != null ? accountLogin.hashCode() : 0);
        return result;
    }
}

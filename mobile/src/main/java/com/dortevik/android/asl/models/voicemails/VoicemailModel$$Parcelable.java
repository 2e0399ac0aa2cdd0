/*
 * Lets a VoicemailModel travel through an Android Parcel by wrapping it in a Parcelable.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the static write
 * and read. Those two methods reach the model's package-private fields directly. The two must list
 * the same fields in the same order, because the parcel holds only values and no names.
 */
package com.dortevik.android.asl.models.voicemails;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VoicemailModel$$Parcelable implements Parcelable, ParcelWrapper<VoicemailModel> {

    private VoicemailModel voicemailModel$$0;

    public VoicemailModel$$Parcelable(VoicemailModel model) {
        voicemailModel$$0 = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(voicemailModel$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * The first int written is always an identity. If the model is already in the collection, only
     * that key is written. Otherwise the key returned by put comes first, followed by all fifteen
     * fields. A caller that reuses one collection across several writes therefore sends a repeated
     * model only once.
     */
    public static void write(VoicemailModel model, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(model);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(model));
        parcel.writeLong(model.date);
        parcel.writeString(model.extension);
        parcel.writeString(model.accountLogin);
        parcel.writeString(model.senderLookupKey);
        // Booleans are written as 1 or 0; read treats only 1 as true.
        parcel.writeInt(model.isTranscribed ? 1 : 0);
        parcel.writeString(model.senderContactType);
        parcel.writeInt(model.isNew ? 1 : 0);
        parcel.writeString(model.remoteNumber);
        parcel.writeString(model.url);
        parcel.writeString(model.duration);
        parcel.writeString(model.visibleSenderName);
        parcel.writeInt(model.id);
        parcel.writeString(model.folderName);
        parcel.writeString(model.voicemailWebId);
        parcel.writeString(model.remoteName);
    }

    @Override
    public VoicemailModel getParcel() {
        return voicemailModel$$0;
    }

    public static VoicemailModel read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known identity either returns the instance rebuilt earlier or, if that identity is
        // still only reserved, means the object is being read inside its own construction. That
        // case is refused with an exception.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (VoicemailModel) identityCollection.get(identity);
        }
        // The model is registered under a reserved key before its fields are read. It is then
        // stored under the parcel's identity at the end, so later references to that identity
        // resolve to this instance.
        int reservedKey = identityCollection.reserve();
        VoicemailModel model = new VoicemailModel();
        identityCollection.put(reservedKey, model);
        model.date = parcel.readLong();
        model.extension = parcel.readString();
        model.accountLogin = parcel.readString();
        model.senderLookupKey = parcel.readString();
        model.isTranscribed = parcel.readInt() == 1;
        model.senderContactType = parcel.readString();
        model.isNew = parcel.readInt() == 1;
        model.remoteNumber = parcel.readString();
        model.url = parcel.readString();
        model.duration = parcel.readString();
        model.visibleSenderName = parcel.readString();
        model.id = parcel.readInt();
        model.folderName = parcel.readString();
        model.voicemailWebId = parcel.readString();
        model.remoteName = parcel.readString();
        identityCollection.put(identity, model);
        return model;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild the wrapper; each call reads one model with its
     * own empty identity collection. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<VoicemailModel$$Parcelable> CREATOR = new Parcelable.Creator<VoicemailModel$$Parcelable>() {

        @Override
        public VoicemailModel$$Parcelable createFromParcel(Parcel parcel) {
            return new VoicemailModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public VoicemailModel$$Parcelable[] newArray(int size) {
            return new VoicemailModel$$Parcelable[size];
        }

    };

}

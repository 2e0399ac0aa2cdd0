/*
 * Wraps a CallLogItemModel so it can travel in an Android Parcel. writeToParcel starts a fresh
 * IdentityCollection, and write() records the model under an integer key, writing that key first
 * and then the fields; read() does the reverse, and CREATOR builds the wrapper from a parcel the
 * same way. The IdentityCollection is also passed to NumberModel$$Parcelable for each number.
 * Sharing it lets one instance that appears several times in a single parcel be written once and
 * restored as one object.
 */
package com.dortevik.android.asl.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import java.util.ArrayList;

/**
 * Parceler's wrapper of a call log item, in the shape of the app's other ones (no Parceler
 * generator runs in this build): the call-log details screen gets its calls through it.
 */
public class CallLogItemModel$$Parcelable implements Parcelable, ParcelWrapper<com.dortevik.android.asl.models.CallLogItemModel> {

  /**
   * The model that writeToParcel writes and getParcel returns.
   */
  private com.dortevik.android.asl.models.CallLogItemModel callLogItemModel$$0;

  public CallLogItemModel$$Parcelable(com.dortevik.android.asl.models.CallLogItemModel callLogItemModel$$2) {
    callLogItemModel$$0 = callLogItemModel$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(callLogItemModel$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.dortevik.android.asl.models.CallLogItemModel callLogItemModel$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // An instance already written in this parcel is written again only as its key.
    int identity$$0 = identityMap$$0.getKey(callLogItemModel$$1);
    // getKey gives -1 for an instance not yet seen in this parcel; any other value was handed out
    // by an earlier put().
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put() registers the instance before its fields go out, so any later occurrence of it in
      // the same parcel is written as this key alone.
      parcel$$1.writeInt(identityMap$$0.put(callLogItemModel$$1));
      // The order of the writes must match the reads in read().
      parcel$$1.writeInt(callLogItemModel$$1.getId());
      parcel$$1.writeString(callLogItemModel$$1.getName());
      parcel$$1.writeString(callLogItemModel$$1.getRemoteName());
      parcel$$1.writeString(callLogItemModel$$1.getRemoteNumber());
      parcel$$1.writeString(callLogItemModel$$1.getLocalNumber());
      ArrayList<NumberModel> numbers$$0 = callLogItemModel$$1.getAssociatedWithRemoteNumberList();
      // -1 stands for a null list, while an empty list writes 0 and no items.
      if (numbers$$0 == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(numbers$$0.size());
        for (NumberModel number$$0 : numbers$$0) {
          // Each number shares identityMap, so a NumberModel that appears twice in the list is
          // written in full only once.
          NumberModel$$Parcelable.write(number$$0, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeLong(callLogItemModel$$1.getCallStart());
      parcel$$1.writeLong(callLogItemModel$$1.getCallEnd());
      parcel$$1.writeString(callLogItemModel$$1.getType());
      parcel$$1.writeLong(callLogItemModel$$1.getContactID());
      parcel$$1.writeString(callLogItemModel$$1.getLookUpKey());
      parcel$$1.writeString(callLogItemModel$$1.getLabel());
      CallLogItemModel.LabelType labelType$$0 = callLogItemModel$$1.getLabelType();
      // The enum travels as its constant name, or null when unset. read() maps the name back with
      // valueOf, which throws IllegalArgumentException for a name LabelType does not have.
      parcel$$1.writeString(labelType$$0 == null ? null : labelType$$0.name());
      parcel$$1.writeString(callLogItemModel$$1.getLoginName());
      parcel$$1.writeString(callLogItemModel$$1.getExtension());
    }
  }

  @Override
  public com.dortevik.android.asl.models.CallLogItemModel getParcel() {
    return callLogItemModel$$0;
  }

  public static com.dortevik.android.asl.models.CallLogItemModel read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$2 = parcel$$2.readInt();
    // A known key returns the instance read earlier. If that key is still only reserved, reading
    // stops with ParcelerRuntimeException instead of returning a half-built object.
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (com.dortevik.android.asl.models.CallLogItemModel) identityMap$$1.get(identity$$2);
    }
    // The new model is stored under a reserved key before its fields are read, so it is already in
    // the map while the nested NumberModel reads run.
    int reservation$$0 = identityMap$$1.reserve();
    com.dortevik.android.asl.models.CallLogItemModel callLogItemModel$$3 = new com.dortevik.android.asl.models.CallLogItemModel();
    identityMap$$1.put(reservation$$0, callLogItemModel$$3);
    callLogItemModel$$3.setId(parcel$$2.readInt());
    callLogItemModel$$3.setName(parcel$$2.readString());
    callLogItemModel$$3.setRemoteName(parcel$$2.readString());
    callLogItemModel$$3.setRemoteNumber(parcel$$2.readString());
    callLogItemModel$$3.setLocalNumber(parcel$$2.readString());
    int size$$0 = parcel$$2.readInt();
    // On -1 the setter is not called, so the model keeps the empty list its field starts with; a
    // null list therefore reads back as an empty one.
    if (size$$0 >= 0) {
      ArrayList<NumberModel> numbers$$1 = new ArrayList<>(size$$0);
      for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
        numbers$$1.add(NumberModel$$Parcelable.read(parcel$$2, identityMap$$1));
      }
      callLogItemModel$$3.setAssociatedWithRemoteNumberList(numbers$$1);
    }
    callLogItemModel$$3.setCallStart(parcel$$2.readLong());
    callLogItemModel$$3.setCallEnd(parcel$$2.readLong());
    callLogItemModel$$3.setType(parcel$$2.readString());
    callLogItemModel$$3.setContactID(parcel$$2.readLong());
    callLogItemModel$$3.setLookUpKey(parcel$$2.readString());
    callLogItemModel$$3.setLabel(parcel$$2.readString());
    String labelType$$1 = parcel$$2.readString();
    // When no name was written, the model keeps its default LabelType.NONE, so a null label type
    // reads back as NONE.
    if (labelType$$1 != null) {
      callLogItemModel$$3.setLabelType(CallLogItemModel.LabelType.valueOf(labelType$$1));
    }
    callLogItemModel$$3.setLoginName(parcel$$2.readString());
    callLogItemModel$$3.setExtension(parcel$$2.readString());
    // Registers the finished model under the key written by write(), so a later occurrence of that
    // key in this parcel returns this same object.
    identityMap$$1.put(identity$$2, callLogItemModel$$3);
    return callLogItemModel$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<CallLogItemModel$$Parcelable> CREATOR = new Parcelable.Creator<CallLogItemModel$$Parcelable>() {
    @Override
    public CallLogItemModel$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each createFromParcel uses its own IdentityCollection, so keys are only matched within one
      // parcel.
      return new CallLogItemModel$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public CallLogItemModel$$Parcelable[] newArray(int size) {
      return new CallLogItemModel$$Parcelable[size];
    }
  };
}

/*
 * Wraps a CallInfoContaiter so it can be sent through an Android Parcel, with Parceler's
 * IdentityCollection making sure an instance that appears more than once is written only once.
 * Later occurrences of that instance are written as a back-reference key. writeToParcel and the
 * CREATOR each start a fresh identity map and hand off to the static write and read. The fields
 * must be read in the same order they are written: connection time, then call info, then the
 * incoming flag.
 */
package com.dortevik.android.asl.sip.models;

import android.os.Parcelable;

public class CallInfoContaiter$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<com.dortevik.android.asl.sip.models.CallInfoContaiter>
{

  private com.dortevik.android.asl.sip.models.CallInfoContaiter contaiter;

  public CallInfoContaiter$$Parcelable(com.dortevik.android.asl.sip.models.CallInfoContaiter contaiter$$2) {
    contaiter = contaiter$$2;
  }

  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(contaiter, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.dortevik.android.asl.sip.models.CallInfoContaiter contaiter$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // The code treats -1 as "not yet written". Any other value is the key of an instance already
    // in this parcel, and only that key is written for it.
    int identity$$0 = identityMap$$0 .getKey(contaiter$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // The new key is written before the fields so that read can register the rebuilt instance
      // under the same key.
      parcel$$1 .writeInt(identityMap$$0 .put(contaiter$$1));
      parcel$$1 .writeLong(contaiter$$1 .mConnectionTime);
      parcel$$1 .writeParcelable(contaiter$$1 .mCallInfo, flags$$0);
      // The boolean is stored as an int 1 or 0, and read turns it back by comparing with 1.
      parcel$$1 .writeInt(contaiter$$1 .mIsIncoming ? 1 : 0);
    }
  }

  public int describeContents() {
    return 0;
  }

  public com.dortevik.android.asl.sip.models.CallInfoContaiter getParcel() {
    return contaiter;
  }

  public static final Parcelable.Creator<com.dortevik.android.asl.sip.models.CallInfoContaiter$$Parcelable> CREATOR = new Parcelable.Creator<com.dortevik.android.asl.sip.models.CallInfoContaiter$$Parcelable>() {


    public com.dortevik.android.asl.sip.models.CallInfoContaiter$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new com.dortevik.android.asl.sip.models.CallInfoContaiter$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    public com.dortevik.android.asl.sip.models.CallInfoContaiter$$Parcelable[] newArray(int size) {
      return new com.dortevik.android.asl.sip.models.CallInfoContaiter$$Parcelable[size];
    }

  }
  ;

  public static com.dortevik.android.asl.sip.models.CallInfoContaiter read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A key that is present but still reserved points at an instance that is still being built.
      // Returning it would hand back a half-filled object, so reading stops with an exception.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.dortevik.android.asl.sip.models.CallInfoContaiter) identityMap$$1 .get(identity$$1));
    }
    // A slot is reserved before the fields are read, so a nested read that meets this instance's
    // key can detect the loop.
    int key$$0 = identityMap$$1 .reserve();
    com.dortevik.android.asl.sip.models.CallInfoContaiter contaiter$$0 = new com.dortevik.android.asl.sip.models.CallInfoContaiter();
    identityMap$$1 .put(key$$0, contaiter$$0);
    contaiter$$0 .mConnectionTime = parcel$$3 .readLong();
    // The wrapper's own class loader is used to resolve the nested CallInfo parcelable.
    contaiter$$0 .mCallInfo = ((com.dortevik.android.jcc.CallInfo) parcel$$3 .readParcelable(com.dortevik.android.asl.sip.models.CallInfoContaiter$$Parcelable.class.getClassLoader()));
    contaiter$$0 .mIsIncoming = parcel$$3 .readInt()==1;
    // The instance is registered under the key read from the stream, so later back-references in
    // this parcel resolve to the same object.
    identityMap$$1 .put(identity$$1, contaiter$$0);
    return contaiter$$0;
  }

}

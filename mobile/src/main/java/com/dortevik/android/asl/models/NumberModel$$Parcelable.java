/*
 * Wraps a NumberModel so it can travel in an Android Parcel through Parceler. write emits an
 * identity int and then, only the first time an instance is seen, its number, label and type. read
 * consumes the same sequence. The shared IdentityCollection turns repeated references into a
 * single int that is restored as the same object. CREATOR rebuilds a wrapper from a parcel,
 * starting a fresh identity map for each top-level read.
 */
package com.dortevik.android.asl.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NumberModel$$Parcelable implements Parcelable, ParcelWrapper<com.dortevik.android.asl.models.NumberModel> {

  private com.dortevik.android.asl.models.NumberModel numberModel$$0;

  public NumberModel$$Parcelable(com.dortevik.android.asl.models.NumberModel numberModel$$2) {
    numberModel$$0 = numberModel$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(numberModel$$0, parcel$$0, flags, new IdentityCollection());
  }

  @SuppressWarnings("unchecked")
  public static void write(com.dortevik.android.asl.models.NumberModel numberModel$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // Returns -1 for an instance not yet written with this map. If the same NumberModel is written
    // twice, the second write emits only its key.
    int identity$$0 = identityMap$$0.getKey(numberModel$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      int identity$$1 = identityMap$$0.put(numberModel$$1);
      parcel$$1.writeInt(identity$$1);
      // The order string, string, int must match the reads in read() exactly. Any change on one
      // side misaligns every later value in the parcel.
      parcel$$1.writeString(numberModel$$1.mNumber);
      parcel$$1.writeString(numberModel$$1.mLabel);
      parcel$$1.writeInt(numberModel$$1.mType);
    }
  }

  @Override
  public com.dortevik.android.asl.models.NumberModel getParcel() {
    return numberModel$$0;
  }

  @SuppressWarnings("unchecked")
  public static com.dortevik.android.asl.models.NumberModel read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$2 = parcel$$2.readInt();
    // A known identity is a back-reference. It is reserved only while that object is still being
    // built, which signals a loop.
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (com.dortevik.android.asl.models.NumberModel) identityMap$$1.get(identity$$2);
    }
    // A slot is reserved and the new object is registered before its fields are read. Afterwards
    // it is also stored under the parcel's identity, so later back-references resolve to this same
    // instance.
    int reservation$$0 = identityMap$$1.reserve();
    com.dortevik.android.asl.models.NumberModel numberModel$$3 = new com.dortevik.android.asl.models.NumberModel();
    identityMap$$1.put(reservation$$0, numberModel$$3);
    numberModel$$3.mNumber = parcel$$2.readString();
    numberModel$$3.mLabel = parcel$$2.readString();
    numberModel$$3.mType = parcel$$2.readInt();
    identityMap$$1.put(identity$$2, numberModel$$3);
    return numberModel$$3;
  }

  @Override
  public int describeContents() {
    // 0 declares that the parcel carries no file descriptors.
    return 0;
  }

  public static final Parcelable.Creator<NumberModel$$Parcelable> CREATOR = new Parcelable.Creator<NumberModel$$Parcelable>() {
    @SuppressWarnings("unchecked")
    @Override
    public NumberModel$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each top-level read gets its own map, so identities from different parcels never mix.
      return new NumberModel$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public NumberModel$$Parcelable[] newArray(int size) {
      return new NumberModel$$Parcelable[size];
    }
  };
}

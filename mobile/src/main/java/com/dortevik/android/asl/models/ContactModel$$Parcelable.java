/*
 * Moves a ContactModel through an Android Parcel. write flattens the contact's fields in a fixed
 * order, and read rebuilds them in the same order. An IdentityCollection is shared across the
 * nested NumberModel calls, so an object met twice is written once and later referenced by its
 * key. Each top-level writeToParcel or createFromParcel starts a fresh collection.
 */
package com.dortevik.android.asl.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ContactModel$$Parcelable implements Parcelable, ParcelWrapper<ContactModel>
{

  private ContactModel contact;

  public static final ContactModel$$Parcelable.Creator<ContactModel$$Parcelable> CREATOR = new ContactModel$$Parcelable.Creator<ContactModel$$Parcelable>()
  {


    public ContactModel$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ContactModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public ContactModel$$Parcelable[] newArray(int size)
    {
      return new ContactModel$$Parcelable[size];
    }

  }
;

  public ContactModel$$Parcelable(ContactModel contact$$2)
  {
    contact = contact$$2;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    write(contact, parcel, flags, new IdentityCollection());
  }

  public static void write(ContactModel contact$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap)
  {
    // A contact already in the map is written as its key alone, and read returns the earlier
    // instance for that key.
    int identity = identityMap.getKey(contact$$3);
    if (identity != -1)
    {
      parcel$$2.writeInt(identity);
    }    else
    {
      parcel$$2.writeInt(identityMap.put(contact$$3));
      // -1 marks a null list, distinct from a count of 0 for an empty one.
      if (contact$$3.mNumbers == null)
      {
        parcel$$2.writeInt(-1);
      }      else
      {
        parcel$$2.writeInt(contact$$3.mNumbers.size());
        for (NumberModel genericnumbermodel : contact$$3.mNumbers)
        {
          NumberModel$$Parcelable.write(genericnumbermodel, parcel$$2, flags, identityMap);
        }
      }
      // This field order must match read exactly: family name, ringtone, organization, id, lookup
      // key, name, given name.
      parcel$$2.writeString(contact$$3.mFamilyName);
      parcel$$2.writeString(contact$$3.mRingtoneUriString);
      parcel$$2.writeString(contact$$3.mOrganization);
      parcel$$2.writeLong(contact$$3.mContactId);
      parcel$$2.writeString(contact$$3.mLookUpKey);
      parcel$$2.writeString(contact$$3.mName);
      parcel$$2.writeString(contact$$3.mGivenName);
    }
  }

  public int describeContents()
  {
    return 0;
  }

  public ContactModel getParcel()
  {
    return contact;
  }

  public static ContactModel read(Parcel parcel$$3, IdentityCollection identityMap$$1)
  {
    int identity$$1 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$1))
    {
      // A key that is reserved but not yet filled means the stream refers back to an object still
      // being built, which this reader cannot resolve, so it throws.
      if (identityMap$$1.isReserved(identity$$1))
      {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ContactModel) identityMap$$1.get(identity$$1);
    }
    // The new contact is registered under a reserved key before its numbers are read, so nested
    // reads that refer to it get this instance.
    int key = identityMap$$1.reserve();
    ContactModel contact$$4 = new ContactModel();
    identityMap$$1.put(key, contact$$4);
    int contact$$4$$nummodels;
    contact$$4$$nummodels = parcel$$3.readInt();
    // A negative count yields a null list, and the loop below then runs zero times.
    ArrayList<NumberModel> contact$$4$mNumbers = contact$$4$$nummodels < 0 ? null : new ArrayList<NumberModel>(contact$$4$$nummodels);
    for (int contact$$4$$nummodels$$1 = 0; contact$$4$$nummodels$$1 < contact$$4$$nummodels; ++contact$$4$$nummodels$$1)
    {
      contact$$4$mNumbers.add(NumberModel$$Parcelable.read(parcel$$3, identityMap$$1));
    }
    contact$$4.mNumbers = contact$$4$mNumbers;
    contact$$4.mFamilyName = parcel$$3.readString();
    contact$$4.mRingtoneUriString = parcel$$3.readString();
    contact$$4.mOrganization = parcel$$3.readString();
    contact$$4.mContactId = parcel$$3.readLong();
    contact$$4.mLookUpKey = parcel$$3.readString();
    contact$$4.mName = parcel$$3.readString();
    contact$$4.mGivenName = parcel$$3.readString();
    // The contact is also stored under the identity read from the parcel, which later
    // back-references in the same stream use.
    identityMap$$1.put(identity$$1, contact$$4);
    return contact$$4;
  }

}

/*
 * Produces contact avatars, either in an ImageView or as a Bitmap, using a fixed fallback order.
 * The subclass placeholder comes first, then initials in a circle colored from the contact name,
 * then the contact's photo loaded through Picasso with a circular transform. A contact URI exists
 * only when the contact has a lookup key, and the photo's existence is checked by opening and
 * closing the provider's photo stream. The ImageView path tags the view with its Picasso target so
 * that a late result for a reused view is dropped. Subclasses supply only the placeholder
 * resource.
 */
package com.dortevik.mobile.ui.common.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class AbsImageHelper {

    /**
     * The fill color used by ColorGenerator when the color array is empty, and the default in
     * AvatarDrawable's builder.
     */
    final static int DEFAULT_COLOR = Color.GRAY;

    private final static String LOG_TAG = "AbsImageHelper: ";

    private final Context mContext;
    private final CircleTransform mCircleTransform;
    private final ColorGenerator mColorGenerator;

    AbsImageHelper(Context context) {
        mContext = context;
        mCircleTransform = new CircleTransform();
        mColorGenerator = new ColorGenerator(context);
    }

    /**
     * The placeholder is set synchronously, then upgraded: with no lookup key it stays; with no
     * photo, initials replace it if there are any; otherwise the photo loads asynchronously.
     * Clearing the tag first makes any earlier pending target for this view ignore its own result.
     */
    public void setContactAvatarForImageView(ImageView imageView, ContactModel contactModel) {
        imageView.setTag(null);
        setPlaceholder(imageView, contactModel);
        final Uri contactUri = getContactUri(contactModel);
        if (contactModel == null || contactUri == null) {
            // Placeholder has been set. Exit here
            // contactUri - doesn't exist if contact has no lookupKey
            // if contactModel == null - we'll set default avatar from Placeholder
            return;
        }
        final String initials = extractInitials(contactModel);
        final String contactName = contactModel.getName();
        // The photo check opens a content-provider stream on the calling thread.
        if (!isContactPhotoExist(contactUri)) {
            setAvatarFromInitialsIfAvailable(imageView, contactName, initials);
            return;
        }
        // Besides marking which load the view belongs to, the tag keeps a strong reference to the
        // target for as long as the view is bound to it.
        final Target target = new TargetAvatar(imageView, contactName, initials);
        imageView.setTag(target);
        Picasso.get()
                .load(contactUri)
                .transform(mCircleTransform)
                .into(target);
    }

    /**
     * Multiplies a solid color from the colorId resource over the top band of a copy of the
     * bitmap. For example, a height of 100 gives an overlay of 100*2/5 = 40 rows, so only the top
     * 40 rows are tinted. The source must be at least 3 pixels tall; otherwise overlayHeight is 0
     * and Bitmap.createBitmap rejects the empty size.
     */
    public Bitmap applyBlendingModeForPicture(Bitmap sourceBitmap, int colorId) {

        Bitmap.Config bitmapConfig = sourceBitmap.getConfig();
        // Set default configuration if unknown
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // Determine overlay drawable's height. Let it be lower (height * 2 / 5) than main one
        int overlayHeight = height * 2 / 5;

        int[] pixels = new int[width * overlayHeight];
        Arrays.fill(pixels, 0, width * overlayHeight, ContextCompat.getColor(mContext, colorId));
        Bitmap overlayBitmap = Bitmap.createBitmap(pixels, width, overlayHeight, bitmapConfig);

        Bitmap resultBitmap = Bitmap.createBitmap(width, height, bitmapConfig);

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        // The source is drawn first with no blending, then the overlay is drawn with MULTIPLY so
        // the band darkens toward the color.
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawBitmap(overlayBitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * Synchronous: Picasso's get() blocks, so this must run off the main thread. Every return path
     * yields a square bitmap of the notification avatar size.
     */
    public Bitmap getContactBitmap(ContactModel contactModel) {
        final int avatarSize = mContext.getResources()
                .getDimensionPixelSize(R.dimen.notification_avatar_item_icon_size);

        int placeholderResId = getContactPlaceholderResId(contactModel);
        Bitmap avatarPlaceholder = BitmapFactory.decodeResource(
                mContext.getResources(), placeholderResId);


        avatarPlaceholder =
                Bitmap.createScaledBitmap(avatarPlaceholder, avatarSize, avatarSize, true);
        final Uri contactUri = getContactUri(contactModel);
        if (contactModel == null || contactUri == null) {
            return avatarPlaceholder;
        }
        if (!isContactPhotoExist(contactUri)) {
            final String initials = extractInitials(contactModel);
            // If there are no initials, the scaled placeholder from above is returned unchanged.
            if (!TextUtils.isEmpty(initials)) {
                final String contactName = contactModel.getName();
                final AvatarDrawable avatarDrawable = buildAvatarDrawableByInitials(initials,
                        contactName);
                // A new ARGB bitmap is created for the drawn initials instead of drawing onto the
                // decoded placeholder.
                avatarPlaceholder = Bitmap.createBitmap(avatarSize, avatarSize,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(avatarPlaceholder);
                avatarDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                avatarDrawable.draw(canvas);
            }
            // Return placeholder if initials are absent
            return avatarPlaceholder;
        }

            /*
            * Get Bitmap in try-catch due to checked exception: IOException.
            * In this case just return default placeholder
            * */
        try {
            avatarPlaceholder = Picasso.get()
                    .load(contactUri)
                    .transform(mCircleTransform)
                    .resize(avatarSize, avatarSize)
                    .get();
        } catch (IOException e) {
            // After an IOException, avatarPlaceholder still holds the scaled placeholder, so that
            // is what is returned.
            ASLog.e(LOG_TAG + "Failed to get bitmap: " + e);
        }
        return avatarPlaceholder;
    }

    private AvatarDrawable buildAvatarDrawableByInitials(String initials, String contactName) {
        // The color is derived from the contact name's hash, so the same name always gets the same
        // color.
        return AvatarDrawable.builder()
                .initials(initials)
                .toUpperCase()
                .color(mColorGenerator.generate(contactName))
                .round()
                .build();
    }

    private void setPlaceholder(ImageView imageView, ContactModel contactModel) {
        imageView.setImageResource(getContactPlaceholderResId(contactModel));
    }

    private void setAvatarFromInitialsIfAvailable(ImageView imageView, String contactName,
                                                  String initials) {
        if (!TextUtils.isEmpty(initials)) {
            imageView.setImageDrawable(buildAvatarDrawableByInitials(initials, contactName));
        }
    }

    private Uri getContactUri(ContactModel contactModel) {
        // A null model or an empty lookup key yields a null URI, which makes callers fall back.
        final String contactLookupKey = contactModel != null ? contactModel.getLookupKey() : null;
        return !TextUtils.isEmpty(contactLookupKey) ?
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                                contactLookupKey) : null;
    }

    boolean isInitialsPresented(ContactModel contactModel) {
        return contactModel != null && !TextUtils.isEmpty(extractInitials(contactModel));
    }

    boolean isContactPhotoExist(ContactModel contactModel) {
        final Uri contactUri = getContactUri(contactModel);
        return contactUri != null && isContactPhotoExist(contactUri);
    }

    /**
     * Only whether the provider returns a stream matters. The stream is closed at once, and a
     * failure to close is logged without changing the result.
     */
    private boolean isContactPhotoExist(Uri contactUri) {
        InputStream inputStream = null;
        boolean isContactPhotoExist = false;
        try {
            inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                    mContext.getContentResolver(),
                    contactUri);
            isContactPhotoExist = inputStream != null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ASLog.e(LOG_TAG + e);
                }
            }
        }
        return isContactPhotoExist;
    }

    /**
     * Example: given "anna" and family name "Berg", this returns "aB", which the drawable builder
     * uppercases later. The display name is used only when both parts give no letter, so "Anna"
     * with no family name gives "A". The contactModel must not be null.
     */
    String extractInitials(ContactModel contactModel) {
        StringBuilder initialsBuilder = new StringBuilder();

        final String contactGivenName = contactModel.getGivenName();
        final String contactSurname = contactModel.getFamilyName();

        Character initial = getFirstLetterFromName(contactGivenName);
        if (initial != null) {
            initialsBuilder.append(initial);
        }

        Character surnameInitial = getFirstLetterFromName(contactSurname);
        if (surnameInitial != null) {
            initialsBuilder.append(surnameInitial);
        }

        // If initials are not presented in data of contact
        if (initial == null && surnameInitial == null) {
            Character nameInitial = getInitialLetterFromContactName(contactModel);
            if (nameInitial != null) {
                initialsBuilder.append(nameInitial);
            }
        }

        return initialsBuilder.toString();
    }

    Character getInitialLetterFromContactName(ContactModel contactModel) {
        final String contactName = contactModel.getName();
        return getFirstLetterFromName(contactName);
    }

    @Nullable
    private Character getFirstLetterFromName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        char firstCharOfName = name.charAt(0);
        if (Character.isLetter(firstCharOfName)) {
            return firstCharOfName;
        }
        return null;
    }

    abstract int getContactPlaceholderResId(ContactModel contactModel);

    /**
     * Receives Picasso results for one view, together with the name and initials it needs to fall
     * back to.
     */
    private class TargetAvatar implements Target {
        private final ImageView mImageView;
        private final String mContactName;
        private final String mContactInitials;

        TargetAvatar(ImageView imageView, String contactName, String contactInitials) {
            mImageView = imageView;
            mContactName = contactName;
            mContactInitials = contactInitials;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The bitmap is applied only if the view is still tagged with this target; otherwise
            // the view has been rebound.
            if (isTargetImage()) {
                mImageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if (isTargetImage()) {
                // A failed load falls back to initials; without initials, the placeholder set
                // earlier remains.
                setAvatarFromInitialsIfAvailable(mImageView, mContactName, mContactInitials);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        private boolean isTargetImage() {
            // Expects the view's tag to be null or a TargetAvatar, as setContactAvatarForImageView
            // sets it.
            final TargetAvatar targetAvatarTag = (TargetAvatar) mImageView.getTag();
            return targetAvatarTag != null && targetAvatarTag.equals(TargetAvatar.this);
        }
    }

    /**
     * Maps a key string to one of the avatar colors from resources.
     */
    private static class ColorGenerator {

        /**
         * A single gray entry is used when the resource array is empty.
         */
        private int[] mColors = {DEFAULT_COLOR};

        ColorGenerator(Context context) {
            int[] colors = context.getResources().getIntArray(R.array.avatar_colors);
            if (colors.length > 0) {
                mColors = colors;
            }
        }

        int generate(String key) {
            int index = 0;
            if (!TextUtils.isEmpty(key)) {
                // Example: a key whose hash is 17, with 5 colors, picks index 2. A null or empty
                // key picks the first color.
                index = Math.abs(key.hashCode()) % mColors.length;
            }
            return mColors[index];
        }
    }
}

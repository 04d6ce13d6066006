/*
 * Fills list rows with a contact's name, number and type, a one-letter initial on a per-row
 * background, and a photo, reading each field from parallel lists by position. The names list also
 * backs the ArrayAdapter, so its size is the row count and every other list must be at least as
 * long. Photos are fetched by a task handed to ContactPhotoLoader, scaled down to 60 dp when
 * large, and kept in a per-adapter map keyed by number, so later rows with the same number reuse
 * them. The number tag on the image view keeps a late task from setting a photo on a recycled row.
 */
package com.security.antivrus.total.virus.cleaner.boost.call.blacker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.call.blacker.util.ContactPhotoLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class BlackerArrayAdapter extends ArrayAdapter<String> {

    private Activity activity;
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<String> numbers = new ArrayList<String>();
    public ArrayList<String> types = new ArrayList<String>();
    private final ArrayList<String> avatarUris;
    /**
     * Gains one entry for each distinct number that returned a photo and is never cleared here; a
     * null result is not stored, so that number is fetched again next time.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Each entry is passed to setBackgroundResource, so it holds a drawable or color resource id,
     * not a color value.
     */
    private final ArrayList<Integer> typeColors;

    public BlackerArrayAdapter(Activity activity, ArrayList<String> names, ArrayList<String> numbers, ArrayList<String> types, ArrayList<Integer> typeColors, ArrayList<String> avatarUris) {
        // names is both the adapter's backing list and the field below, so adding through the
        // adapter also changes the names field.
        super(activity, R.layout.activity_calllog_call, names);

        this.activity = activity;
        this.names = names;
        this.numbers = numbers;
        this.types = types;
        this.typeColors = typeColors;
        this.avatarUris = avatarUris;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        BlackerArrayViewHolder holder;
        // A new row is inflated only when there is no view to recycle; the holder kept in the tag
        // saves the findViewById lookups on reuse.
        if (view == null) {
            View rowView = activity.getLayoutInflater().inflate(R.layout.activity_calllog_call, null, true);
            holder = new BlackerArrayViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.txtName);
            holder.numberView = (TextView) rowView.findViewById(R.id.txtNumber);
            holder.typeView = (TextView) rowView.findViewById(R.id.txtType);
            holder.initialView = (TextView) rowView.findViewById(R.id.txtImage);
            holder.avatarView = (ImageView) rowView.findViewById(R.id.head_img);
            view = rowView;
            view.setTag(holder);
        } else {
            holder = (BlackerArrayViewHolder) view.getTag();
        }

        holder.nameView.setText(names.get(position));
        holder.numberView.setText(numbers.get(position));
        holder.typeView.setText(types.get(position));

        // An empty name gives an empty initial. Other failures, such as a null name, are logged,
        // and the row keeps its previous initial and background.
        try {
            holder.initialView.setText(names.get(position).substring(0, Math.min(1, names.get(position).length())).toUpperCase());
            holder.initialView.setBackgroundResource(typeColors.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadAvatar(holder.avatarView, numbers.get(position));

        return view;
    }

    static class BlackerArrayViewHolder {
        public TextView nameView;
        public TextView numberView;
        public TextView typeView;
        public TextView initialView;
        public ImageView avatarView;

    }


    private void loadAvatar(ImageView iconView, String number) {
        // The view is tagged with the number it now shows, so a task still running for the
        // number a recycled row showed before does not set its photo here.
        iconView.setTag(number);
        if (number != null && number.length() > 0) {
            if (bitmapCache.containsKey(number)) {
                iconView.setImageBitmap(bitmapCache.get(number));
            } else {
                // A recycled row drops the previous contact's photo until this one's arrives.
                iconView.setImageDrawable(null);
                ContactPhotoLoader.execute(new BlackerArrayPhotoTask(iconView, number), new Void[0]);
            }
        } else {
            iconView.setImageResource(R.drawable.ic_face);
        }
    }

    class BlackerArrayPhotoTask extends AsyncTask {

        private String number;
        private ImageView imageView;

        public BlackerArrayPhotoTask(ImageView imageView, String number) {
            this.imageView = imageView;
            this.number = number;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }

        protected Bitmap loadBitmap(Void... params) {
            ContactPhotoLoader.getContactId(activity, number);
            String photoId = ContactPhotoLoader.getPhotoId(activity, number);
            Bitmap avatar = null;

            // photoId is parsed only when hasPhoto says a photo exists; otherwise the bundled face
            // drawable is decoded instead.
            boolean hasAvatar = ContactPhotoLoader.hasPhoto(activity, number);
            if (hasAvatar) {
                avatar = ContactPhotoLoader.loadPhoto(activity, Long.parseLong(photoId));
            } else {
                avatar = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_face);
            }

            return avatar;
        }

        protected void showBitmap(Bitmap avatar) {
            super.onPostExecute(avatar);

            if (avatar != null) {
                // For example, at density 2.0 the limit is 120 px: a 200 x 150 photo becomes 120 x
                // 120, while a 200 x 100 photo stays as it is because its height is not over the
                // limit.
                int IMAGE_MAX_SIZE = (int) (60 * activity.getResources().getDisplayMetrics().density);

                if (avatar != null && (avatar.getWidth() > IMAGE_MAX_SIZE && avatar.getHeight() > IMAGE_MAX_SIZE)) {
                    avatar = Bitmap.createScaledBitmap(avatar, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE, true);
                }


                // The cache is filled even when the row has moved on, so a later getView for this
                // number finds the photo at once.
                bitmapCache.put(number, avatar);

                if (number.equals(imageView.getTag())) {
                    imageView.setImageBitmap(avatar);
                }
            }
        }
    }
}

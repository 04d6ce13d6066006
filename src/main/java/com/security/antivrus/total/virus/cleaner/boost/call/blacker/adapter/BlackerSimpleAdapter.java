/*
 * Shows a simple contact list. Each row holds a name, a number, a one-letter initial on a resource
 * background and a contact photo, all taken from parallel lists at the same position. getCount is
 * the size of names, so numbers and colors need at least as many entries. Photos are fetched on a
 * task through ContactPhotoLoader, shrunk to a 60 dp square when both sides are larger, cached by
 * number inside this adapter, and shown only if the image view is still tagged with that number.
 */
package com.security.antivrus.total.virus.cleaner.boost.call.blacker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.call.blacker.util.ContactPhotoLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class BlackerSimpleAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> names;
    /**
     * Fetched from the context on the first getView and kept for later rows.
     */
    LayoutInflater inflater;
    private final ArrayList<String> numbers;
    /**
     * Holds one bitmap for each number that returned a photo; a null result is not stored, so that
     * number is looked up again the next time its row is bound.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private final ArrayList<String> avatarPaths;
    /**
     * Each value goes to setBackgroundResource, so it must be a resource id.
     */
    private final ArrayList<Integer> colors;

    public BlackerSimpleAdapter(Context context, ArrayList<String> names, ArrayList<String> numbers, ArrayList<Integer> colors, ArrayList<String> avatarPaths) {
        this.context = context;
        this.names = names;
        this.numbers = numbers;
        this.colors = colors;
        this.avatarPaths = avatarPaths;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BlackerSimpleViewHolder holder;
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Only a missing convertView costs an inflate and the findViewById calls; a recycled row
        // brings its holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rowview, parent, false);

            holder = new BlackerSimpleViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (BlackerSimpleViewHolder) convertView.getTag();
        }


        holder.nameView.setText(names.get(position));
        holder.numberView.setText(numbers.get(position));
        // An empty name gives an empty initial. Other failures, such as a null name, are
        // swallowed, and the row keeps its previous initial and background.
        try {
            holder.initialView.setText(names.get(position).substring(0, Math.min(1, names.get(position).length())).toUpperCase());
            holder.initialView.setBackgroundResource(colors.get(position));
        } catch (Exception e) {

        }
        // Runs outside the try, so the photo is still requested when setting the initial fails.
        loadAvatar(holder.avatarView, numbers.get(position));

        return convertView;
    }


    class BlackerSimpleViewHolder {

        TextView nameView;
        TextView numberView;
        TextView initialView;
        ImageView avatarView;

        public BlackerSimpleViewHolder(View item) {
            nameView = item.findViewById(R.id.txtName);
            numberView = item.findViewById(R.id.txtNumber);
            initialView = item.findViewById(R.id.txt_img);
            avatarView = item.findViewById(R.id.head_img);
        }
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
                ContactPhotoLoader.execute(new BlackerSimplePhotoTask(iconView, number), new Void[0]);
            }
        } else {
            iconView.setImageResource(R.drawable.ic_face);
        }
    }

    class BlackerSimplePhotoTask extends AsyncTask {

        private String number;
        private ImageView imageView;

        public BlackerSimplePhotoTask(ImageView imageView, String number) {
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
            ContactPhotoLoader.getContactId(context, number);
            String photoId = ContactPhotoLoader.getPhotoId(context, number);
            Bitmap avatar = null;

            // hasPhoto picks the branch: when there is a photo, the id string is parsed and
            // loaded; otherwise the bundled face drawable is decoded.
            boolean hasAvatar = ContactPhotoLoader.hasPhoto(context, number);
            if (hasAvatar) {
                avatar = ContactPhotoLoader.loadPhoto(context, Long.parseLong(photoId));
            } else {
                avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_face);
            }

            return avatar;
        }

        protected void showBitmap(Bitmap avatar) {
            super.onPostExecute(avatar);
            // Computed in pixels from 60 dp: at density 1.5 the limit is 90, so a 120 x 100 photo
            // becomes 90 x 90 and an 80 x 200 one is kept.
            int IMAGE_MAX_SIZE = (int) (60 * context.getResources().getDisplayMetrics().density);

            if (avatar != null) {
                if (avatar.getWidth() > IMAGE_MAX_SIZE && avatar.getHeight() > IMAGE_MAX_SIZE) {
                    avatar = Bitmap.createScaledBitmap(avatar, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE, true);
                }

                // Cached before the tag check, so a row that has since shown another number still
                // leaves this photo ready for the next time this number is bound.
                bitmapCache.put(number, avatar);
                if (number.equals(imageView.getTag())) {
                    imageView.setImageBitmap(avatar);
                }

            }
        }
    }
}

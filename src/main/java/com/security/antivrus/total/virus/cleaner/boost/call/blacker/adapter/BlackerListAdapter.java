/*
 * Adapts parallel lists of names, numbers, dates and per-row background resources into call-log
 * rows. The row count is the size of names, and every other list is read at the same position, so
 * each must be at least that long. Each row shows a name, a number, a date, a one-letter initial
 * and a contact photo. Photos come from a task run through ContactPhotoLoader, are scaled to 60 dp
 * when both sides exceed it, and are cached by number for the adapter's lifetime; the image view's
 * tag decides whether a finished task may still show its result.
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

public class BlackerListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> names;
    /**
     * Obtained lazily on the first getView from the context's layout inflater service and reused
     * after that.
     */
    LayoutInflater inflater;
    private ArrayList<String> numbers;
    private ArrayList<String> dates;
    private ArrayList<String> types;
    private final ArrayList<String> avatarUris;
    /**
     * Keyed by phone number, so rows sharing a number share one bitmap; entries are never removed
     * here, and a null photo is not stored, so that number is fetched again.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private final ArrayList<Integer> backgroundColors;


    public BlackerListAdapter(Context context, ArrayList<String> names, ArrayList<String> numbers, ArrayList<String> dates, ArrayList<String> types, ArrayList<Integer> backgroundColors, ArrayList<String> avatarUris) {
        this.context = context;
        this.names = names;
        this.numbers = numbers;
        this.dates = dates;
        this.types = types;
        this.backgroundColors = backgroundColors;
        this.avatarUris = avatarUris;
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
        // The position doubles as the id, so ids do not follow an item if the lists are reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BlackerListViewHolder holder;
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Inflating against the parent without attaching lets the row take layout params from the
        // parent; recycled rows reuse the holder kept in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rowview2, parent, false);

            holder = new BlackerListViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (BlackerListViewHolder) convertView.getTag();
        }



        holder.nameView.setText(names.get(position));
        holder.numberView.setText(numbers.get(position));
        holder.dateView.setText(dates.get(position));

        // A missing color entry makes these calls throw; an empty name gives an empty initial. The
        // exception is swallowed, and the row keeps whatever was already set.
        try {
            holder.initialView.setBackgroundResource(backgroundColors.get(position));
            holder.initialView.setText(names.get(position).substring(0, Math.min(1, names.get(position).length())).toUpperCase());
        } catch (Exception e) {

        }

        loadAvatar(holder.avatarView, numbers.get(position));


        return convertView;
    }

    class BlackerListViewHolder {

        TextView nameView;
        TextView numberView;
        TextView dateView;
        TextView attemptView;
        TextView initialView;
        ImageView avatarView;

        public BlackerListViewHolder(View item) {
            nameView = item.findViewById(R.id.txtName);
            numberView = item.findViewById(R.id.txtNumber);
            dateView = item.findViewById(R.id.txtDate);
            attemptView = item.findViewById(R.id.txtAttempt);
            initialView = item.findViewById(R.id.txtImage);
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
                ContactPhotoLoader.execute(new BlackerListPhotoTask(iconView, number), new Void[0]);
            }
        } else {
            iconView.setImageResource(R.drawable.ic_face);
        }
    }

    class BlackerListPhotoTask extends AsyncTask {

        private String number;
        private ImageView imageView;

        public BlackerListPhotoTask(ImageView imageView, String number) {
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

            // hasPhoto decides whether photoId is parsed into a number and loaded, or the bundled
            // face drawable is decoded instead.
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

            if (avatar != null) {
                // At density 3.0 the limit is 180 px: a 300 x 240 photo is scaled to 180 x 180,
                // while a 300 x 150 one is kept because only one side is over.
                int IMAGE_MAX_SIZE = (int) (60 * context.getResources().getDisplayMetrics().density);
                if (avatar.getWidth() > IMAGE_MAX_SIZE && avatar.getHeight() > IMAGE_MAX_SIZE) {
                    avatar = Bitmap.createScaledBitmap(avatar, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE, true);
                }

                // Stored before the tag check, so the bitmap is cached even if the row now shows
                // another number.
                bitmapCache.put(number, avatar);

                // The tag set in loadAvatar is compared with equals, so a row recycled onto a
                // different number keeps whatever its own task or the cache gives it.
                if (number.equals(imageView.getTag())) {
                    imageView.setImageBitmap(avatar);
                }

            }
        }
    }
}

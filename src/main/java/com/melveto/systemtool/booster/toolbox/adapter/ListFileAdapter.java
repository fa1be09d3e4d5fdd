/*
 * Fills RecyclerView rows of a file list from FileWithDetail entries and gives each row a popup
 * menu of file actions. onBindViewHolder asks Icons for the type of the entry's path and shows one
 * of three icon views: a circular picture thumbnail, an image view used for app and video icons,
 * or a generic icon that may carry extension text. It also tints the generic icon by type and
 * builds the menu, hiding or showing items by directory status and file name. A chosen item either
 * goes to a registered listener or runs directly through FileUtils, DataUtils or
 * GeneralDialogCreation, while row clicks report only the adapter position. Listeners can be set
 * at any time, since each callback is null-checked when it fires.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.interfaces.OnActionFileListener;
import com.melveto.systemtool.booster.toolbox.model.Bookmark;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.Icons;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
import com.melveto.systemtool.booster.toolbox.utils.MimeTypes;
import com.melveto.systemtool.booster.toolbox.utils.Utils;
import com.melveto.systemtool.booster.toolbox.view.GeneralDialogCreation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class ListFileAdapter extends RecyclerView.Adapter<ListFileAdapter.ViewHolder> {

    /**
     * Held by reference and swapped whole by notifyData; onBindViewHolder reads it by position, so
     * positions must stay within its size.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    private Context context;

    /**
     * Colours are resolved once here so binding does no colour lookups per row; goBackColor is the
     * background used for APK and picture entries.
     */
    private int goBackColor, videoColor, audioColor, pdfColor, codeColor, textColor, archiveColor, genericColor, whiteColor;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on first bind, and
     * rows bound again at lower positions (scrolling back up) do not animate.
     */
    int lastPosition = -1;

    /**
     * The context is kept for the adapter's lifetime and used for resources, popup menus, toasts
     * and the FileUtils actions.
     */
    public ListFileAdapter(@NonNull Context context,  ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        goBackColor = Utils.getColor(context, R.color.goback_item);
        videoColor = Utils.getColor(context, R.color.video_item);
        audioColor = Utils.getColor(context, R.color.audio_item);
        pdfColor = Utils.getColor(context, R.color.pdf_item);
        codeColor = Utils.getColor(context, R.color.code_item);
        textColor = Utils.getColor(context, R.color.text_item);
        archiveColor = Utils.getColor(context, R.color.archive_item);
        genericColor = Utils.getColor(context, R.color.generic_item);
        whiteColor = Utils.getColor(context, R.color.vectors_white);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params from the row XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Map the file type to the icon layout: 0 picture, 1 apk, 2 video, 3 generic with extension, 4 locked
        int iconType = -1;
        // Types not matched below, such as audio or PDF, and encrypted directories leave iconType
        // at -1, which takes the default branch.
        int type = Icons.getTypeOfFile(rowItem.getDesc());
        switch (type) {
            case Icons.VIDEO:
                iconType = 2;
                break;
            case Icons.GENERIC:
                iconType = 3;
                break;
            case Icons.APK:
                iconType = 1;
                break;
            case Icons.PICTURE:
                iconType = 0;
                break;
            case Icons.ENCRYPTED:
                if (rowItem.isDirectory()) iconType = -1;
                else iconType = 4;
                break;
        }

        holder.txtTitle.setText(rowItem.getTitle());
        // Holders are recycled, so every view touched by one branch is reset here first, otherwise
        // a row would show the previous entry's text or icons.
        holder.genericIcon.setImageDrawable(rowItem.getImageId());
        holder.genericText.setText("");

        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.pictureIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.checkImageView.setVisibility(View.INVISIBLE);
        switch (iconType) {
            case 0:
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_dark));
                Uri file = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize targetSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(file.toString(), holder.pictureIcon, targetSize);
                break;
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                // A video thumbnail still loading for this recycled view would replace the app icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.apkIcon);
                // The app icon is read from the APK at the entry's path on each bind.
                holder.apkIcon.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                // Videos reuse apkIcon: the placeholder shows first, then ImageLoader loads the
                // thumbnail into the same view, which is why the APK branch cancels a pending
                // load.
                holder.apkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));
                Uri fileVideo = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize targetVideoSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(fileVideo.toString(), holder.apkIcon, targetVideoSize);
                break;
            case 3:
                String ext = null;
                // Directories never get extension text; a null or whitespace-only extension keeps
                // the icon, while a real one clears the icon drawable so the text shows alone.
                if (!rowItem.isDirectory()) ext = MimeTypes.getExtension(rowItem.getTitle());
                if (ext == null || ext.trim().length() == 0) {
                    holder.genericIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.genericText.setText(ext);
                    holder.genericIcon.setImageDrawable(null);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                break;
            case 4:
                final Resources res = context.getResources();
                // The lock bitmap is decoded from resources again on every bind of an encrypted
                // file.
                BitmapDrawable bmpDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(bmpDrawable);
                break;
            default:
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }

        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);

        // Permission text is always blank in this list.
        holder.perm.setText("");

        // Concatenating with an empty string turns whatever getDate1 returns into a String, so
        // setText takes it as text and never as a resource id.
        holder.date.setText(rowItem.getDate1() + "");
        holder.txtDesc.setText(rowItem.getSize());

        holder.txtTitle.setText(rowItem.getTitle());

        // Directories skip this block and keep the icon's current background and tint; file types
        // not listed here (encrypted, for example) are also left unchanged.
        if (!rowItem.isDirectory()) {
            int itemType = Icons.getTypeOfFile(rowItem.getDesc());
            switch (itemType) {
                case Icons.VIDEO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).
                            setColor(videoColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.AUDIO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).
                            setColor(audioColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.PDF:
                    ((GradientDrawable) holder.genericIcon.getBackground()).
                            setColor(pdfColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.CODE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).
                            setColor(codeColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.TEXT:
                    ((GradientDrawable) holder.genericIcon.getBackground()).
                            setColor(textColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.COMPRESSED:
                    ((GradientDrawable) holder.genericIcon.getBackground()).
                            setColor(archiveColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.GENERIC: {
                    ((GradientDrawable) holder.genericIcon.getBackground()).
                            setColor(genericColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                }
                case Icons.APK:
                // APK and picture rows use their own icon views, so the generic icon gets the
                // neutral colour and no white tint.
                case Icons.PICTURE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).
                            setColor(goBackColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
            }
        }
        holder.rl.setBackgroundColor(
                Utils.getColor(context, R.color.white));
        // A new listener is made on each bind so the menu acts on the entry bound to this holder
        // now, not on whatever the recycled view showed earlier.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // Lower-casing the path makes the extension tests ignore case, so "Backup.ZIP"
                // matches ".zip".
                String fileName = rowItem.getDesc().toLowerCase();
                // Directories lose open_with and share, and files lose book, so only directories
                // can be bookmarked.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                // The ex item is only ever switched on here; for any other name its visibility is
                // whatever the menu resource sets.
                if (fileName.endsWith(".zip") || fileName.endsWith(".jar") || fileName.endsWith(".apk")
                        || fileName.endsWith(".rar") || fileName.endsWith(".tar") || fileName.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // copy, cut and rename are hidden in every row, and lujintiaozhuan is shown in
                // every row.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);
                // On API 18 and above a ".kfm" name offers decrypt and any other name offers
                // encrypt; below 18 neither is switched on here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (fileName.endsWith(".kfm")) {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.d("Filetenla", rowItem.getDesc() + " : " + rowItem.getTitle());
                        // Each known id returns true to mark the click handled; any other id
                        // returns false so PopupMenu treats it as unhandled.
                        switch (item.getItemId()) {
                            case R.id.copy:
                                if (onActionListener != null) {
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                return true;
                            case R.id.about:
                                // Shows the entry's properties along with its permissions, passing
                                // false for the dialog's last flag.
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.cut:
                                if (onActionListener != null) {
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                return true;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            case R.id.lujintiaozhuan:
                                // This item goes to its own listener rather than to the
                                // OnActionFileListener used by the other actions.
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;
                            case R.id.encrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                return true;
                            case R.id.compress:
                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                return true;
                            case R.id.book:
                                // The bookmark stores the title and the full path through the
                                // DataUtils singleton, then a long toast confirms it.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(),
                                        rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                return true;
                            case R.id.delete:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.share:
                                // shareFiles takes a list, so the single file is wrapped in one.
                                ArrayList<File> files = new ArrayList<File>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                return true;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.decrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeccryptListener(rowItem);
                                }
                                return true;
                            case R.id.return_select:
                                // This id is consumed with no action.
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // Only the first bind of a position higher than any seen before animates, so each row
        // slides up once as the list scrolls down.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Replaces the list reference and redraws every row; lastPosition is not reset, so rows at
     * positions already animated stay still.
     */
    public void notifyData(ArrayList<FileWithDetail> myList) {
        this.fileWithDetails = myList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDesc;
        public CircleImageView pictureIcon;
        public ImageView apkIcon;
        public TextView genericText;
        public ImageButton about;
        public View rl;
        public ImageView checkImageView, genericIcon;
        public TextView perm, date;

        public ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.firstline);
            pictureIcon = view.findViewById(R.id.picture_icon);
            rl = view.findViewById(R.id.second);
            perm = view.findViewById(R.id.permis);
            date = view.findViewById(R.id.date);
            txtDesc = view.findViewById(R.id.secondLine);
            apkIcon = view.findViewById(R.id.apk_icon);
            genericText = view.findViewById(R.id.generictext);
            about = view.findViewById(R.id.properties);
            checkImageView = view.findViewById(R.id.check_icon);
            genericIcon = view.findViewById(R.id.generic_icon);

            // The click listeners are set once per holder and read getAdapterPosition when the
            // click happens, so they report the row's current position; during a removal that can
            // be NO_POSITION (-1), which is passed on unchecked.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    /**
     * Receives row click and long-click positions; rows ignore clicks while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the entry when the lujintiaozhuan menu item is picked.
     */
    private OnItemTagetClickListener onItemTagetClickListener;
    /**
     * Receives the entry for copy, cut, extract, encrypt, compress, rename, delete and decrypt
     * picks; when null those picks do nothing but are still reported as handled.
     */
    private OnActionFileListener onActionListener;

    /**
     * Takes the whole entry instead of a position, because the menu handler holds the entry it was
     * bound with.
     */
    public interface OnItemTagetClickListener{
        void setItemTagetListener(FileWithDetail rowItem);
    }

    /**
     * Both methods get the adapter position at the moment of the click, not the entry itself.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);
        void setItemLongClickListener(int position);
    }

    /**
     * Can be set after rows are bound, because the holder reads the field each time a click
     * happens.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetListener) {
        this.onItemTagetClickListener = onItemTagetListener;
    }

    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}

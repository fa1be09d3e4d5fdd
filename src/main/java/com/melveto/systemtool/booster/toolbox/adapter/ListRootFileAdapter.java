/*
 * Binds a list of FileWithDetail rows into a RecyclerView. For each row it shows one of these: a
 * loaded picture or video thumbnail, an app icon, an extension label, a lock icon or a tinted
 * generic icon. The row type comes from the item's desc path, and a second lookup on the same path
 * picks the background color of the icon circle. Each row's overflow button opens a popup menu
 * whose entries are shown or hidden by directory status and file suffix. Menu choices go to an
 * OnActionFileListener or are handled directly through FileUtils, DataUtils and a properties
 * dialog, while row taps and long presses go by adapter position to a separate
 * OnItemClickListener.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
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

/**
 * The list is held by reference, so addItem appends into the caller's own list, and outside
 * changes to it appear only after a notify call.
 */
public class ListRootFileAdapter extends RecyclerView.Adapter<ListRootFileAdapter.ViewHolder> {
    /**
     * Highest position that has played the entrance animation; starting at -1 lets position 0
     * animate on first bind, and it is never lowered afterwards.
     */
    int lastPosition = -1;
    private Context context;
    private ArrayList<FileWithDetail> fileWithDetails;
    /**
     * Optional; while it is null, the copy, cut, rename, delete, extract, compress, encrypt and
     * decrypt menu choices just close the menu.
     */
    private OnActionFileListener onActionListener;

    //colors
    private int goBackColor;
    private int primaryPink;
    private int videoColor;
    private int audioColor;
    private int pdfColor;
    private int codeColor;
    private int textColor;
    private int archiveColor;
    private int genericColor;
    private int whiteColor;

    /**
     * Resolves every row color once here so binding does not look colors up per row; the context
     * is kept for menus, drawables, toasts and file actions.
     */
    public ListRootFileAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;

        this.goBackColor = Utils.getColor(context, R.color.goback_item);
        this.primaryPink = Utils.getColor(context, R.color.primary_pink);
        this.videoColor = Utils.getColor(context, R.color.video_item);
        this.audioColor = Utils.getColor(context, R.color.audio_item);
        this.pdfColor = Utils.getColor(context, R.color.pdf_item);
        this.codeColor = Utils.getColor(context, R.color.code_item);
        this.textColor = Utils.getColor(context, R.color.text_item);
        this.archiveColor = Utils.getColor(context, R.color.archive_item);
        this.genericColor = Utils.getColor(context, R.color.generic_item);
        this.whiteColor = Utils.getColor(context, R.color.vectors_white);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_file_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Maps the file category to a local layout code: 0 picture, 1 APK, 2 video, 3 generic, 4
        // encrypted file, and -1 for everything else. For example, a path classed ENCRYPTED gives
        // 4 for a file but -1 for a folder.
        int type = 0;
        switch (Icons.getTypeOfFile(rowItem.getDesc())) {
            case Icons.VIDEO:
                type = 2;
                break;
            case Icons.GENERIC:
                type = 3;
                break;
            case Icons.APK:
                type = 1;
                break;
            case Icons.PICTURE:
                type = 0;
                break;
            case Icons.ENCRYPTED:
                type = rowItem.isDirectory() ? -1 : 4;
                break;
            default:
                type = -1;
                break;
        }
        //side icon init visibility
        holder.txtTitle.setText(rowItem.getTitle());
        // Resets the icon views first because the holder is recycled and may still carry another
        // row's image, label or visibility; each case below overrides only what it needs.
        holder.genericIcon.setImageDrawable(rowItem.getImageId());
        holder.genericText.setText("");
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.pictureIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.checkImageView.setVisibility(View.INVISIBLE);

        switch (type) {
            case 0:
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.VISIBLE);
                // The placeholder stays until ImageLoader finishes decoding the file
                // asynchronously, scaled to fit 100 by 100 pixels.
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_dark));
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize targetSize = new ImageSize(100, 100); // result Bitmap will be fit to this
                ImageLoader.getInstance().displayImage(uri.toString(), holder.pictureIcon, targetSize);
                break;
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                // A video thumbnail still loading for this recycled view would replace the app icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.apkIcon);
                // The app bitmap is produced synchronously from the APK path during binding.
                holder.apkIcon.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                // Videos reuse the circular apkIcon view instead of pictureIcon, which is why the
                // APK case cancels any pending load on that view.
                holder.apkIcon.setVisibility(View.VISIBLE);
                holder.apkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));

                uri = Uri.fromFile(new File(rowItem.getDesc()));
                targetSize = new ImageSize(100, 100); // result Bitmap will be fit to this size
                ImageLoader.getInstance().displayImage(uri.toString(), holder.apkIcon, targetSize);
                break;
            case 3:
                // ext stays null for directories, so a folder never gets an extension label.
                String ext = null;
                if (!rowItem.isDirectory())
                    ext = MimeTypes.getExtension(rowItem.getTitle());
                if (ext == null || ext.trim().length() == 0)
                    holder.genericIcon.setVisibility(View.VISIBLE);
                else {
                    // The extension text replaces the icon image, leaving only the tinted circle
                    // behind the label.
                    holder.genericText.setText(ext);
                    holder.genericIcon.setImageDrawable(null);
                }

                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                break;
            case 4:
                // The lock bitmap is decoded from resources again on every bind of an encrypted
                // file.
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(drawable);
                break;
            default:
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }

        // Both states set here are overwritten later in this bind: selected ends as true and the
        // ripple resource is replaced by a solid white color.
        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);

        holder.checkImageView.setVisibility(View.VISIBLE);
        // Rows without a thumbnail always show genericIcon. Its background is cast to
        // GradientDrawable, so generic_icon in the row layout must have a shape background or this
        // throws ClassCastException. The goBackColor set here is replaced below for every row.
        if (type != 0 && type != 1 && type != 2) {
            holder.apkIcon.setVisibility(View.GONE);
            holder.pictureIcon.setVisibility(View.GONE);
            holder.genericIcon.setVisibility(View.VISIBLE);

            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
        }
        holder.rl.setSelected(true);

        holder.perm.setText("");
        // getDate1 is joined with an empty string so that a non-String value is shown through its
        // string form.
        holder.date.setText(rowItem.getDate1() + "");
        holder.txtDesc.setText(rowItem.getSize());
        holder.txtTitle.setText(rowItem.getTitle());

        // Directories always get the pink circle with a white icon, whatever their path would
        // otherwise classify as.
        if (rowItem.isDirectory()) {
            holder.date.setText(rowItem.getDate1() + "");
            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(primaryPink);
            holder.genericIcon.setColorFilter(whiteColor);
        } else {
            // Every branch sets a color, so a category without its own case falls to the default;
            // an encrypted file, for example, gets videoColor.
            GradientDrawable d = (GradientDrawable) holder.genericIcon.getBackground();
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {
                case Icons.VIDEO:
                    d.setColor(videoColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.AUDIO:
                    d.setColor(audioColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.PDF:
                    d.setColor(pdfColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.CODE:
                    d.setColor(codeColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.TEXT:
                    d.setColor(textColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.COMPRESSED:
                    d.setColor(archiveColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.GENERIC:
                    d.setColor(genericColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                // The view is recycled, so clearing the filter stops a white tint left by an
                // earlier row from staying on it.
                case Icons.APK:
                case Icons.PICTURE:
                    d.setColor(goBackColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
                default:
                    d.setColor(videoColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
            }

        }


        // Applied last, so every row ends with a white background regardless of the resource set
        // earlier.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.white));

        // A new listener is set on each bind and captures this rowItem, so the popup always acts
        // on the row currently bound to the holder.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(context, holder.about);
                // Inflate our menu resource into the PopupMenu's Menu
                menu.inflate(R.menu.item_extras);

                String path = rowItem.getDesc();
                // Lowercased only for the suffix checks, so "ARCHIVE.ZIP" still shows Extract; the
                // actions below use the original path.
                String name = path.toLowerCase();

                // Directories lose open-with and share, while plain files lose bookmarking.
                if (rowItem.isDirectory()) {
                    menu.getMenu().findItem(R.id.open_with).setVisible(false);
                    menu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    menu.getMenu().findItem(R.id.book).setVisible(false);
                }
                // A ".tar.gz" name needs its own test because it does not end with ".tar".
                if (name.endsWith(".zip") || name.endsWith(".jar") || name
                        .endsWith(".apk") ||
                        name.endsWith(".rar") || name.endsWith(".tar") ||
                        name.endsWith
                                (".tar.gz")) {
                    menu.getMenu().findItem(R.id.ex).setVisible(true);
                }

                // lujintiaozhuan is always hidden, and its click case below returns true without
                // doing anything.
                menu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);
                // On API 18 and above, exactly one of decrypt or encrypt is made visible, chosen
                // by the ".kfm" suffix; below that level neither is changed from the menu
                // resource.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (name.endsWith(".kfm")) {
                        menu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else
                        menu.getMenu().findItem(R.id.encrypt).setVisible(true);
                }
                // Set a listener so we are notified if a menu item is clicked
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each handled id returns true to mark the click consumed, and an unlisted
                        // id falls through to false.
                        switch (menuItem.getItemId()) {
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.book:
                                // Bookmarks store the title and path, and the toast is shown right
                                // after addBook without using any result from it.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.copy:
                                if (onActionListener != null)
                                    onActionListener.setItemCopyListener(rowItem);
                                return true;
                            case R.id.rename:
                                if (onActionListener != null)
                                    onActionListener.setOnRenameListener(rowItem);
                                return true;
                            case R.id.delete:
                                if (onActionListener != null)
                                    onActionListener.setOnDeleteListener(rowItem);
                                return true;
                            case R.id.ex:
                                if (onActionListener != null)
                                    onActionListener.setOnExtractListener(rowItem);
                                return true;
                            case R.id.cut:
                                if (onActionListener != null)
                                    onActionListener.setItemCutListener(rowItem);
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.share:
                                // shareFiles takes a list, so the single file is wrapped in one.
                                ArrayList<File> files = new ArrayList<File>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                return true;
                            case R.id.compress:
                                if (onActionListener != null)
                                    onActionListener.setOnCompressListener(rowItem);
                                return true;
                            case R.id.encrypt:
                                if (onActionListener != null)
                                    onActionListener.setOnEncryptListener(rowItem);
                                return true;
                            case R.id.lujintiaozhuan:
                                return true;
                            case R.id.decrypt:
                                if (onActionListener != null)
                                    onActionListener.setOnDeccryptListener(rowItem);
                                return true;
                            // return_select is consumed with no action.
                            case R.id.return_select:
                                return true;
                        }
                        return false;
                    }
                });
                // Finally show the PopupMenu
                menu.show();
            }
        });

        // Example: binding positions 0 to 7 animates each one and leaves lastPosition at 7;
        // scrolling back to position 3 plays no animation, while position 8 does.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Swaps in a new list reference and redraws everything. lastPosition is kept, so rows at
     * positions that have already animated do not animate again.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and announces the new last index; on an empty list the item
     * lands at index 0, and getItemCount() - 1 is 0. Unlike getItemCount, this method needs a
     * non-null list.
     */
    public void addItem(FileWithDetail fileWithDetail) {
        this.fileWithDetails.add(fileWithDetail);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until notifyData supplies one.
        if (fileWithDetails == null)
            return 0;
        return fileWithDetails.size();
    }

    /**
     * Only one click listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    /**
     * Each ViewHolder reads this field at click time, so setting it after rows are bound still
     * takes effect.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The popup reads this field only when a menu item is clicked, so it can be set or replaced
     * after binding.
     */
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Declared as an inner, non-static class so its click handlers can read the adapter's
     * mOnItemClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDesc;
        public CircleImageView apkIcon;
        public ImageView genericIcon;
        public TextView genericText;
        public CircleImageView pictureIcon;
        public View rl;
        public TextView perm;
        public TextView date;
        public ImageButton about;
        public ImageView checkImageView;

        /**
         * Finds every child view once per inflated row; onBindViewHolder relies on each of these
         * ids existing in row_file_layout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.firstline);
            pictureIcon = itemView.findViewById(R.id.picture_icon);
            rl = itemView.findViewById(R.id.second);
            perm = itemView.findViewById(R.id.permis);
            date = itemView.findViewById(R.id.date);
            txtDesc = itemView.findViewById(R.id.secondLine);
            apkIcon = itemView.findViewById(R.id.apk_icon);
            genericText = itemView.findViewById(R.id.generictext);
            about = itemView.findViewById(R.id.properties);


            checkImageView = itemView.findViewById(R.id.check_icon);
            genericIcon = itemView.findViewById(R.id.generic_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                        // item is being removed or before layout, and that value is passed on
                        // unchanged.
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returns true even with no listener set, so a long press never also fires the
                    // normal click.
                    return true;
                }
            });
        }


    }
}

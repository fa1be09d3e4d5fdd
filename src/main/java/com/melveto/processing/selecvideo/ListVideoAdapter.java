/*
 * Lists FileWithDetail rows with title, size, date and a thumbnail. A selection mode can show a
 * check image on every row. Each row's overflow popup either acts itself (share, open, bookmark,
 * properties) or passes the row to OnActionFileListener or OnItemTagetClickListener. Row taps and
 * long presses pass the adapter position to OnItemClickListener. Shared state is the list,
 * isSelectionOpen and lastPosition, which lets each row animate only the first time scrolling
 * reaches it.
 */
package com.melveto.processing.selecvideo;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.interfaces.OnActionFileListener;
import com.melveto.systemtool.booster.toolbox.model.Bookmark;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;
import com.melveto.systemtool.booster.toolbox.utils.Utils;
import com.melveto.systemtool.booster.toolbox.view.GeneralDialogCreation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.ViewHolder>{
    private ArrayList<FileWithDetail> fileWithDetails;
    private Context context;
    /**
     * The highest position bound so far. Starting at -1 lets position 0 animate. It only grows,
     * and notifyData does not reset it.
     */
    int lastPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When true, every bound row shows its selection views. It changes only through
     * setSelectionOpen, which rebinds all rows.
     */
    private boolean isSelectionOpen = false;
    private OnItemTagetClickListener onItemTagetClickListener;
    private OnActionFileListener onActionListener;
    public ListVideoAdapter(@NonNull Context context,ArrayList<FileWithDetail> fileWithDetails){
        this.context = context;
        this.fileWithDetails = fileWithDetails;
    }
    @NonNull
    @Override
    public ListVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false keeps the item's layout parameters without attaching
        // it, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_layout, parent, false);
        return new ListVideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListVideoAdapter.ViewHolder holder, final int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Both branches set visibility because holders are reused. A row last bound in selection
        // mode would otherwise keep showing the check.
        if(isSelectionOpen){
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        }else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        // The check image follows the item's own isSelected flag at each bind; nothing in this
        // adapter changes that flag.
        if(rowItem.isSelected()){
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        }else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }
        holder.txtTitle.setText(rowItem.getTitle());
        // Texts are reset on every bind so a reused holder shows nothing left over from its
        // previous row.
        holder.genericText.setText("");
        bindIcon(holder, rowItem);
        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);
        holder.perm.setText("");
        holder.date.setText(""+rowItem.getDate1());
        holder.txtDesc.setText(rowItem.getSize());
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        // A new listener is set at each bind and captures this row's item and holder, so the popup
        // acts on the item bound here.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // The path is lower-cased so the extension tests ignore case: "Clip.ZIP" matches
                // ".zip".
                String fileFullPath = rowItem.getDesc().toLowerCase();
                // Directories hide open_with and share. Files hide the bookmark item.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                // ".tar.gz" needs its own test because such a path ends in ".gz", not ".tar". For
                // example, "a.tar.gz" matches only the last test.
                if (fileFullPath.endsWith(".zip") || fileFullPath.endsWith(".jar") || fileFullPath.endsWith(".apk")
                        || fileFullPath.endsWith(".rar") || fileFullPath.endsWith(".tar")
                        || fileFullPath.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // These four items are hidden after the type checks, so they stay hidden for every
                // row, whatever the file type.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);
                // On API 18 and up, ".kfm" files get decrypt and all others get encrypt. Below
                // that, this code leaves both items as the menu resource declares them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (fileFullPath.endsWith(".kfm"))
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    else popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each handled id returns true to consume the click. Any other id returns
                        // false.
                        switch (item.getItemId()) {
                            case R.id.return_select:
                                return true;
                            case R.id.delete:
                                // If no OnActionFileListener is set, these cases do nothing but
                                // still consume the click.
                                if(onActionListener != null){
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                return true;
                            case R.id.rename:
                                if(onActionListener != null){
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                return true;
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem,
                                        rowItem.getPermissions(), context,
                                        false);
                                return true;
                            case R.id.share:
                                // getDesc is used as the file's full path here and in the other
                                // file actions.
                                ArrayList<File> files = new ArrayList<File>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                return true;
                            case R.id.ex:
                                if(onActionListener != null){
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.book:
                                // The bookmark takes the row title as its name and getDesc as its
                                // path.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem
                                        .getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG)
                                        .show();
                                return true;
                            case R.id.copy:
                                if(onActionListener != null){
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                return true;
                            case R.id.cut:
                                if(onActionListener != null){
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                return true;
                            case R.id.compress:
                                if(onActionListener != null){
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                return true;
                            case R.id.encrypt:
                                if(onActionListener != null){
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                return true;
                            case R.id.decrypt:
                                if(onActionListener != null){
                                    onActionListener.setOnDeccryptListener(rowItem);
                                }
                                return true;
                            case R.id.lujintiaozhuan:
                                if(onItemTagetClickListener != null){
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // Example: the first layout binds 0 to 7 and each one animates. Scrolling to 8 animates
        // it, and scrolling back to 3 does not.
        if(position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Shows the row's picture: here the file's thumbnail. Subclasses may show something else.
     */
    protected void bindIcon(ViewHolder holder, FileWithDetail rowItem) {
        // The generic and apk icons end up GONE so only pictureIcon shows for the row.
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.GONE);
        holder.genericIcon.setVisibility(View.GONE);
        holder.pictureIcon.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        // The full image is requested at a 160 by 160 pixel target size.
        options.override(160, 160);
        final Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
        // thumbnail(0.1f) first shows a copy at a tenth of the full request's size while the full
        // image loads.
        Glide.with(context).setDefaultRequestOptions(options).load(uri).thumbnail(0.1f).into(holder.pictureIcon);
    }

    /**
     * The list reference is replaced and all rows are rebound. lastPosition is kept, so positions
     * already reached do not animate again.
     */
    public void notifyData(ArrayList<FileWithDetail> detailArrayList){
        this.fileWithDetails = detailArrayList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row.
        if(fileWithDetails==null) return 0;
        return fileWithDetails.size();
    }

    /**
     * Rebinding every row makes each one apply the new selection-mode visibility.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle,perm;
        public TextView txtDesc;
        public ImageView checkImageView,imgSelected,chkImgSelection,genericIcon,apkIcon;
        public ImageButton about;
        public CircleImageView pictureIcon;
        public TextView genericText;
        public View rl;
        public TextView date;
        public ViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.firstline);
            pictureIcon = v.findViewById(R.id.picture_icon);
            rl = v.findViewById(R.id.second);
            perm = v.findViewById(R.id.permis);
            date = v.findViewById(R.id.date);
            txtDesc = v.findViewById(R.id.secondLine);
            apkIcon = v.findViewById(R.id.apk_icon);
            genericText = v.findViewById(R.id.generictext);
            about = v.findViewById(R.id.properties);
            checkImageView = v.findViewById(R.id.check_icon);
            genericIcon = v.findViewById(R.id.generic_icon);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        // The listener gets the position at tap time. This is
                        // RecyclerView.NO_POSITION (-1) while the row has no adapter position, so
                        // the listener has to check for it.
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            // A tap on the selection image reports the same position as a tap on the row.
            imgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }
    /**
     * Holders read this field when an event happens, so it can be set after rows are bound.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
    /**
     * Both methods receive an adapter position, not an item; the receiver looks the item up in its
     * own list.
     */
    public interface OnItemClickListener{
        void setItemClickListener(int position);
        void setItemLongClickListener(int position);
    }
    /**
     * Receives the row item when the lujintiaozhuan popup item is chosen.
     */
    public void  setOnItemTagetListener(OnItemTagetClickListener onItemTagetClickListener){
       this.onItemTagetClickListener = onItemTagetClickListener;
    }
    public interface  OnItemTagetClickListener{
        void setItemTagetListener(FileWithDetail fileWithDetail);
    }
    /**
     * Receives the row item for the delete, rename, extract, copy, cut, compress, encrypt and
     * decrypt popup items.
     */
    public void setOnActionListener(OnActionFileListener onActionFileListener){
        this.onActionListener = onActionFileListener;
    }
}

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

import java.io.File;
import java.util.ArrayList;

/**
 * Esta clase se usa para la creación de la vista tipo grilla cuando se va a mostrar imágenes o videos
 */
public class ListRootFileTypeGridAdapter extends RecyclerView.Adapter<ListRootFileTypeGridAdapter.ViewHolder> {
    private ArrayList<FileWithDetail> fileWithDetails;
    private Context context;
    int lastPosition = -1;
    private OnItemClickListener mOnItemClickListener;//para el evento de tocar o mantener presionado un ítem de la lista
    private OnActionFileListener onActionListener;//para el evento al presionar el botón de opciones

    //para los iconos de los tipos de archivo
    private int primaryPink;
    private int goBackColor;
    private int videoColor;
    private int audioColor;
    private int pdfColor;
    private int codeColor;
    private int textColor;
    private int archiveColor;
    private int genericColor;
    private int whiteColor;


    /**
     * Constructor de la clase
     * @param context Contexto de la aplicación
     * @param data Información que se va a mostrar
     */
    public ListRootFileTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> data) {
        this.context = context;
        fileWithDetails = data;
        goBackColor = Utils.getColor(context, R.color.goback_item);
        primaryPink = Utils.getColor(context, R.color.primary_pink);
        videoColor = Utils.getColor(context, R.color.video_item);
        audioColor = Utils.getColor(context, R.color.audio_item);
        pdfColor = Utils.getColor(context, R.color.pdf_item);
        codeColor = Utils.getColor(context, R.color.code_item);
        textColor = Utils.getColor(context, R.color.text_item);
        archiveColor = Utils.getColor(context, R.color.archive_item);
        genericColor = Utils.getColor(context, R.color.generic_item);
        whiteColor = Utils.getColor(context,R.color.vectors_white);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_file_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Función para mostrar más información de la imagen a mostrar, así como soporte para iconos de archivos específicos
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Position comes from RecyclerView and is always within 0..getItemCount()-1 here.
        final FileWithDetail rowItem = fileWithDetails.get(position);

        // The type code picks the display mode: 8 shows an image thumbnail, 7 an app icon, 0 a
        // video thumbnail, 6 the extension check, and 9 the lock icon unless the row is a
        // directory. Any other code uses the plain icon.
        int type = Icons.getTypeOfFile(rowItem.getDesc());//obtiene el tipo del archivo
        int mode;

        //elige el modo de presentación según el tipo del archivo
        switch (type) {
            case Icons.PICTURE:
                mode = 0;
                break;
            case Icons.APK:
                mode = 1;
                break;
            case Icons.VIDEO:
                mode = 2;
                break;
            case Icons.GENERIC:
                mode = 3;
                break;
            case Icons.ENCRYPTED:
                if (rowItem.isDirectory()) {
                    mode = -1;
                    break;
                }
                mode = 4;
                break;
            default:
                mode = -1;
                break;
        }
        // The mode is used again below to decide whether a thumbnail is kept or the generic icon
        // is forced.

        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericIcon.setImageDrawable(rowItem.getImageId());
        holder.genericIcon.setVisibility(View.VISIBLE);

        // Holders are recycled, so both views are reset before the mode decides which one shows.
        holder.iconThumb.setVisibility(View.INVISIBLE);
        holder.checkIconGrid.setVisibility(View.INVISIBLE);
        switch (mode) {
            case 0:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // The placeholder is set first so a recycled holder does not show the previous
                // row's picture while the new one loads.
                holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_grid));//muestra ícono específico para archivo de imagen
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize targetSize = new ImageSize(100, 100); // imagen de 100 x 100
                ImageLoader.getInstance().displayImage(uri.toString(), holder.iconThumb, targetSize);

                break;
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // A thumbnail still loading for this recycled view would replace the app icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.iconThumb);
                holder.iconThumb.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));//obtiene el ícono de la aplicación
                break;
            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));//muestra ícono específico para archivo de video
                Uri videoUri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize videoTargetSize = new ImageSize(100, 100); // imagen de 100 x 100
                ImageLoader.getInstance().displayImage(videoUri.toString(), holder.iconThumb, videoTargetSize);

                break;
            case 3: {

                final String extension;

                if (!rowItem.isDirectory())
                    extension = MimeTypes.getExtension(rowItem.getTitle());
                else
                    extension = null;

                if (extension == null || extension.trim().length() == 0) {

                    holder.genericIcon.setVisibility(View.VISIBLE);

                } else {
                    holder.genericIcon.setImageDrawable(null);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
            }
            break;
            case 4:
                // The lock bitmap is decoded from resources on every bind of this mode.
                BitmapDrawable lockIcon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);

                holder.genericIcon.setImageDrawable(lockIcon);
                break;
            default:
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }
        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);

        holder.checkIconGrid.setVisibility(View.GONE);
        // Only the three thumbnail modes (0, 1, 2) keep iconThumb. Every other mode falls back to
        // the generic icon on the go-back color.
        if (!(mode == 0 || mode == 1 || mode == 2)) {
            holder.iconThumb.setVisibility(View.GONE);
            holder.genericIcon.setVisibility(View.VISIBLE);

            // The background of generic_icon must be a GradientDrawable, or this cast throws
            // ClassCastException.
            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
        }

        holder.rl.setSelected(true);
        holder.perm.setText("");
        holder.txtDesc.setText("");
        holder.txtTitle.setText(rowItem.getTitle());
        // The icon is set again from the row here, so this value replaces any drawable set in the
        // mode switch above.
        holder.genericIcon.setImageDrawable(rowItem.getImageId());//muestra ícono
        if (!rowItem.isDirectory()) {
            holder.date.setText(rowItem.getSize());//muestra el tamaño del archivo
            // This repeats the type lookup on the same path, so it returns the same code as type.
            final int typeofFile = Icons.getTypeOfFile(rowItem.getDesc());
            switch (typeofFile) {
                case Icons.VIDEO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(videoColor);

                    break;
                case Icons.AUDIO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(audioColor);

                    break;
                case Icons.PDF:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(pdfColor);

                    break;
                case Icons.CODE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(codeColor);

                    break;
                case Icons.TEXT:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(textColor);

                    break;
                case Icons.COMPRESSED:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(archiveColor);

                    break;
                case Icons.GENERIC:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(genericColor);

                    break;
                // Types 7 and 8 clear the tint so the original colors of the image or app icon
                // show on white.
                case Icons.APK:
                case Icons.PICTURE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(null);

                    break;
                // Other codes keep the go-back background set above and clear any tint left from
                // an earlier row.
                default:
                    holder.genericIcon.setColorFilter(null);
                    break;
            }
        } else {
            // Concatenating with "" always sends a String to setText, whatever type getDate1
            // returns.
            holder.date.setText("" + rowItem.getDate1());//muestra la fecha
            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
            holder.genericIcon.setColorFilter(primaryPink);

        }

        // The color is a resource id that must be resolved first. This replaces the ripple
        // background set earlier in this method.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.white));

        //menú para opciones al presionar el botón de opciones del ítem
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // The path is lowercased so the suffix checks below ignore case. For example,
                // "ARCHIVE.ZIP" still matches ".zip".
                final String fileName = rowItem.getDesc().toLowerCase();
                if (rowItem.isDirectory()) {
                    //Es una carpeta
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);

                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);

                }

                // These suffixes only make the extract entry visible. For other files it keeps the
                // visibility set in the menu resource.
                if (fileName.endsWith(".zip") || fileName.endsWith(".jar") || fileName.endsWith(".apk") ||
                        fileName.endsWith(".rar") || fileName.endsWith(".tar") || fileName.endsWith(".tar.gz"))
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);

                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(onItemTagetClickListener != null);
                // A category grid (the one with "go to location") hides copy, cut and rename, as the category list does.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(onItemTagetClickListener == null);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(onItemTagetClickListener == null);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(onItemTagetClickListener == null);

                // Encrypt and decrypt are offered only on API 18 and above. A ".kfm" suffix shows
                // decrypt, and any other path, folders included, shows encrypt.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    if(fileName.endsWith(".kfm")){
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    }
                    else{
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.open_with1: {
                                FileUtils.openFile(new File(rowItem.getDesc()), context);

                                return true;
                            }
                            case R.id.ex:
                                // Actions that go through onActionListener do nothing but close
                                // the menu when no listener is set.
                                if (onActionListener != null)
                                    onActionListener.setOnExtractListener(rowItem);

                                return true;
                            case R.id.compress:
                                if (onActionListener != null)
                                    onActionListener.setOnCompressListener(rowItem);

                                return true;
                            // These entries are consumed without any action.
                            case R.id.return_select:
                                return true;

                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);

                                return true;
                            case R.id.cut:
                                if (onActionListener != null)
                                    onActionListener.setItemCutListener(rowItem);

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
                            case R.id.book:
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();

                                return true;
                            case R.id.share:
                                final ArrayList<File> files = new ArrayList<File>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                return true;
                            case R.id.encrypt:
                                if (onActionListener != null)
                                    onActionListener.setOnEncryptListener(rowItem);
                                return true;
                            case R.id.decrypt:
                                if (onActionListener != null)
                                    onActionListener.setOnDeccryptListener(rowItem);
                                return true;
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null)
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                return true;
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);

                                return true;

                        }
                        // Returning false leaves unknown menu ids to other handlers.
                        return false;
                    }
                });
                popupMenu.show();


            }
        });

        //animación para cada ítem que aparece dentro de la grilla
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;

        }
    }


    /**
     * Con esta función se notifica que existe un cambio de información, para actualizar este adapter. Para que aparezcan los nuevos datos en la vista
     * @param data Nueva información para mostrar
     */
    public void notifyData(ArrayList<FileWithDetail> data) {
        // The list is kept by reference, so later changes the caller makes to it show up here.
        // lastPosition is kept as well.
        fileWithDetails = data;
        notifyDataSetChanged();

    }

    /**
     * Con esta función se pueden agregar más datos a mostrar dentro del adapter
     * @param item Nueva información que se desea crear
     */
    public void addItem(FileWithDetail item) {
        // This needs a non-null list. getItemCount treats null as empty, but add would throw.
        fileWithDetails.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public View rl;
        public TextView txtDesc,perm;
        public TextView date;
        public ImageView checkIconGrid;
        public ImageView iconThumb;
        public ImageButton about;
        public ImageView genericIcon;

        /**
         * Se realiza por específicación el código para la creación del holder en cada ítem que compone el adapter
         * @param v Vista con la que se busca específicar cada aspecto dentro del adapter
         */
        public ViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.firstline);
            iconThumb = v.findViewById(R.id.icon_thumb);
            rl = v.findViewById(R.id.second);
            perm = v.findViewById(R.id.permis);
            date = v.findViewById(R.id.date);
            txtDesc = v.findViewById(R.id.secondLine);
            about = v.findViewById(R.id.properties);
            checkIconGrid = v.findViewById(R.id.check_icon_grid);
            genericIcon = v.findViewById(R.id.generic_icon);
            /*
                Asignación de un onClickListener para el Holder
             */

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item's
                    // position is pending, and the listener then receives -1.
                    if (mOnItemClickListener != null) {
                        //Obtiene posición del Holder del objeto al que se le hizo click
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            /*
                Asignación de un onClickListener long
             */
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null) {
                        //Obtiene posición del Holder del objeto al que se le hizo click

                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so no click event follows it.
                    return true;
                }
            });

        }


    }

    /**
     * Esta función le especifica el deliver del click y el longClick
     * @param onItemClickListener Servicio que va a ejecutar esta tarea
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnActionListener(OnActionFileListener listener) {
        onActionListener = listener;
    }

    /**
     * Shows the "go to location" entry, which hands the row item to the listener.
     */
    public void setOnItemTagetListener(OnItemTagetClickListener listener) {
        onItemTagetClickListener = listener;
    }

    private OnItemTagetClickListener onItemTagetClickListener;

    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail rowItem);
    }

    /**
     * Para el evento del click o longClick
     */
    public interface OnItemClickListener {
        /**
         * Se indica el click dentro de un ítem de la lista
         * @param pos
         */
        void setItemClickListener(int pos);

        /**
         * Se indica el click prolongado dentro de un ítem de la lista
         * @param pos
         */
        void setItemLongClickListener(int pos);

    }

}

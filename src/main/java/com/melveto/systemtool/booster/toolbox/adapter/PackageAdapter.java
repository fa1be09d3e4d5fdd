package com.melveto.systemtool.booster.toolbox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.interfaces.OnPackageClickListener;
import com.melveto.systemtool.booster.toolbox.model.Package;

import java.util.List;

/**
 * Esta clase se usa para la creación de una tarjeta de información. Para mostrar datos de forma estructurada
 */
public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {

    List<Package> mPackageList;
    OnPackageClickListener mListener;
    private Context context;

    public PackageAdapter(Context context, List<Package> packageList, OnPackageClickListener listener) {
        mPackageList = packageList;
        mListener = listener;
        this.context = context;
    }

     /**
  * Con esta se crea una card
  * @param viewGroup
  * @param viewType Propiedad con la que se define el tipo de vista que se crea
  * @return Creación correcta de la vista
  */
    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_package_card_data, viewGroup, false);

        return new PackageViewHolder(v);
    }

    public List<Package> getData() {
        return mPackageList;
    }

    /**
     * Con esta función se actualiza la información a mostrar, por lo que se debe realizar una notificación al adapter avisando de los cambios
     * @param list Nueva información pra ser mostrada
     */
    public void setData(List<Package> list) {
        mPackageList = list;
        notifyDataSetChanged();
    }

    /**
     * Esta función se usa para añadir un ítem a la lista de datos
     * @param item Nuevo ítem a agregar
     */
    public void addItem(Package item) {
        mPackageList.add(item);
        notifyItemInserted(mPackageList.size() - 1);
    }

    /**
     * Función para definir las características de un ítem en el adapter
     * @param viewHolder
     * @param position Posición del ítem
     */
    @Override
    public void onBindViewHolder(final PackageViewHolder viewHolder, int position) {
        // The app icon comes from the model, but the label is looked up from PackageManager on
        // every bind.
        Package item = mPackageList.get(position);

        viewHolder.icon.setImageDrawable(item.getAppIcon());//se muestra el ícono

        //Obtención del manejador de paquetes
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            // If the package is no longer installed, NameNotFoundException is thrown and the name
            // found when the list was read is shown.
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(item.getPackageName(), PackageManager.GET_META_DATA);
            String name = (String) packageManager.getApplicationLabel(packageInfo);

            //Muestra el nombre de la aplicación
            viewHolder.name.setText(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            viewHolder.name.setText(item.getAppname());
        }

        //registro de la información a mostrar
        viewHolder.data_use_down.setText(humanReadableByteCount(item.getMobileWifiTx(), true));
        viewHolder.data_use_up.setText(humanReadableByteCount(item.getMobileWifiRx(), true));
    }

    /**
     * Convierte una cantidad de bytes en texto legible con unidades de 1000
     * @param bytes bytes procesados
     * @param si No se usa; siempre se emplean unidades de 1000
     * @return Texto con la cantidad y su unidad
     */
    @SuppressLint("DefaultLocale")
    public static String humanReadableByteCount(long bytes, boolean si) {
        // Example: 999 gives "999 B", 1500 gives exp 1 and "1.5 kB", and 2,500,000 gives exp 2 and
        // "2.5 MB".
        int unit = 1000;
        if (bytes < unit) return bytes + " B";
        // exp is 1 to 6 for any long of 1000 or more, because Long.MAX_VALUE is about 9.2e18. That
        // keeps charAt(exp - 1) inside "kMGTPE".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = "kMGTPE".charAt(exp - 1) + "";
        // With the default locale, the decimal separator may be a comma, for example "1,5 kB".
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws.
        return mPackageList.size();
    }

    /**
     * The list is emptied without notifying the adapter, so the caller must notify before the view
     * next lays out.
     */
    public void clear() {
        mPackageList.clear();
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder  {
        TextView data_use_down;
        TextView data_use_up;
        TextView name;
        ImageView icon;
        Context context;

        /**
         * Creación de un container para la card que se va a crear
         * @param itemView
         */
        public PackageViewHolder(final View itemView) {
            super(itemView);

            context = itemView.getContext();

            data_use_down= itemView.findViewById(R.id.data_use_down);
            data_use_up= itemView.findViewById(R.id.data_use_up);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This needs a non-null listener from the constructor. The list lookup uses
                    // the holder's current adapter position.
                    mListener.onClick(mPackageList.get(getAdapterPosition()));
                }
            });

        }
    }
}

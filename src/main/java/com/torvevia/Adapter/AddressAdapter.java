/*
 * Shows the addresses in the shared SharedManager address list as cards in a RecyclerView. The
 * mode is fixed when the adapter is built: selection mode gives each row a checkbox, and manage
 * mode gives each row edit and delete icons instead. The adapter keeps no copy of the data,
 * because getItemCount and onBindViewHolder read the singleton list on every call, so whoever
 * changes that list must notify the adapter. Each bind joins the address parts into one multi-line
 * string and wires the row's controls to an AddressBtnClick callback with the row position.
 * Selecting, editing and deleting are left to that callback.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevia.Model.AddressDataModel;
import com.torvevia.R;
import com.torvevia.Utils.SharedManager;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    Context context;
    private AddressBtnClick checkboxClickListner;
    /**
     * Set once in the constructor and read by each ViewHolder as it is created, so changing it
     * afterwards does not alter rows that already exist.
     */
    boolean isManage;
    private AddressBtnClick editBtnClickListner;
    private AddressBtnClick deleteBtnClickListner;
    /**
     * Holds whichever holder was created last; onBindViewHolder works on its own parameter, which
     * shadows this field.
     */
    private ViewHolder holder;

    /**
     * Leaves isManage false and every listener null, so rows show the checkbox and taps on it
     * report nothing.
     */
    public AddressAdapter(Context context){
        this.context=context;
    }

    public AddressAdapter(Context context, Boolean manage, AddressBtnClick checkboxBtnClickListner){
        this.context=context;
        this.isManage = manage;
        this.checkboxClickListner = checkboxBtnClickListner;
        this.editBtnClickListner = checkboxBtnClickListner;
        // One object receives checkbox, edit and delete events.
        this.deleteBtnClickListner = checkboxBtnClickListner;

    }

    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        // Create a new View
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.address_list, parent, false);


        // Return a new holder instance
        holder = new AddressAdapter.ViewHolder(v);

        return holder;
    }

    // Define a viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        public TextView textAddress;
        CheckBox chkBoxSelect;
        ImageView imgEdit,imgDelete;
        public ViewHolder(View itemView) {
            super(itemView);

            try {
                cardView = (CardView) itemView.findViewById(R.id.addressCardview);
                textAddress= itemView.findViewById(R.id.textAddress);
                chkBoxSelect=itemView.findViewById(R.id.checkBoxSelect);
                imgEdit = itemView.findViewById(R.id.imgEdit);
                imgDelete = itemView.findViewById(R.id.imgDelete);

                // Visibility is decided here at creation, not on each bind: manage mode hides the
                // checkbox, and selection mode hides the edit and delete icons.
                if(isManage){
                    chkBoxSelect.setVisibility(View.GONE);
                    imgEdit.setVisibility(View.VISIBLE);
                    imgDelete.setVisibility(View.VISIBLE);
                }else{
                    chkBoxSelect.setVisibility(View.VISIBLE);

                    imgEdit.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);

                }

            }catch (Exception e){
                e.printStackTrace();
            }



        }

    }


    @Override
    public int getItemCount() {
        // Counts the singleton list directly, so the count and the binds below always describe the
        // same shared data.
        return SharedManager.getInstance().aryAddress.size();
    }


    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Fetched outside the try block, so an out-of-range position is not caught by the handler
        // below.
        AddressDataModel cm= SharedManager.getInstance().aryAddress.get(position);
        try{
            String strAdress="";
            // Address1 is only checked for null, so an empty value still adds a leading newline,
            // while the other parts are skipped when null or empty. For example, address1 "A1",
            // city "C", pincode "P" and state "S" with no other parts give "A1\nC - P\nS".
            if(cm.getAddress1()!=null){
            strAdress=cm.getAddress1()+"\n";
            }
            if(cm.getAddress2()!=null&&!cm.getAddress2().equals("")){
                strAdress=strAdress+cm.getAddress2()+"\n";
            }
            if(cm.getCity()!=null&&!cm.getCity().equals("")){
                strAdress=strAdress+cm.getCity();
            }
            if(cm.getPincode()!=null&&!cm.getPincode().equals("")){
                strAdress=strAdress+" - "+cm.getPincode();
            }
            if(cm.getState()!=null&&!cm.getState().equals("")){
                strAdress=strAdress+"\n"+cm.getState();
            }
            if(cm.getCountry()!=null&&!cm.getCountry().equals("")){
                strAdress=strAdress+", "+cm.getCountry();
            }
            holder.textAddress.setText(strAdress);

            // A null flag shows the checkbox unticked.
            if (cm.getSeleted()!=null){
                holder.chkBoxSelect.setChecked(cm.getSeleted());
            } else {
                holder.chkBoxSelect.setChecked(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Exception",e.getMessage());
        }

        // Every listener here reports the position captured at this bind, so the list must be
        // rebound after it changes. The checkbox always passes true as the second argument and
        // does not itself change the model's selected flag.
        holder.chkBoxSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxClickListner!= null){
                    checkboxClickListner.CheckBoxClick(position,true);
                }
            }
        });

        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editBtnClickListner!= null){
                    editBtnClickListner.EditAddress(position);
                }
            }
        });

        // Guarded by the edit field; the three-argument constructor stores the same object there
        // as in the delete field, so DeleteAddress reaches the same listener.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editBtnClickListner!= null){
                    editBtnClickListner.DeleteAddress(position);
                }
            }
        });

    }

    /**
     * Implemented by the screen that owns the list; every method receives the adapter position of
     * the tapped row.
     */
    public interface AddressBtnClick {
        void CheckBoxClick(int position, boolean isFirst);
        void EditAddress(int position);
        void DeleteAddress(int position);
    }

}

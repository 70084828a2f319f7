package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One button per CategoryDTO. Tapping a button opens ItemsMenu filtered to that category.
 */
public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.MyViewHolder> {
    public Context context;

    // intializing the categoryList arraylist
    ArrayList<CategoryDTO> categoryDTOs;

    // Creating a constructor of the adapter class, and pass the arraylist in it.
    public CategoryRecyclerAdapter(Context context, ArrayList<CategoryDTO> categoryDTOs) {
        // The list is kept as given, not copied; CategoriesMenu passes its own copy.
        this.categoryDTOs =categoryDTOs;
        this.context =context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // this method is for inflating the layout
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryRecyclerAdapter.MyViewHolder holder, int position)

    { // here you can assign your widget here and also assign the data on it.
         // The button shows the name, while the click handler sends the id.
         holder.listbutton.setText(categoryDTOs.get(position).getCatName());

    }

    @Override
    public int getItemCount() {
        // this method is to specify the number of items in the array list

        return categoryDTOs.size();
    }

    // view holder class
    public class MyViewHolder  extends RecyclerView.ViewHolder{
         public Button listbutton;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            listbutton=(Button)itemView.findViewById(R.id.item_button);

            listbutton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // getAdapterPosition() is -1 when the holder is no longer bound; get(-1) then
                    // throws and is caught below.
                    final int position = getAdapterPosition();
                    try {
                        // on item click we are getting the intent
                        // then switching the activity to the second activity using that intent.
                        Intent intent = new Intent(context, ItemsMenu.class);
                        // The id goes both into the extras and into the shared selectedCategory;
                        // the name only goes into the extras.
                        String category = categoryDTOs.get(position).getCatId();
                        String categoryName = categoryDTOs.get(position).getCatName();
                        Log.i("category", "-->>>>>>" + category);
                        Log.i("category", "-->>>>>>" + categoryName);
                        intent.putExtra("category", category);
                        intent.putExtra("categoryName", categoryName);
                        StartActivity.selectedCategory = category;
                        // NEW_TASK is required because the context here is the application
                        // context, not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


        }
    }

}

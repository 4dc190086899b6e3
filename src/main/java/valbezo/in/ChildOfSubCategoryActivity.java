/*
 * Shows the child categories of one sub-category in a grid and records the user's choice before
 * moving on. onCreate reads the Category_DataArray stored in preferences and uses its stored
 * category and sub-category positions to find the sub-category. That sub-category's child list
 * feeds the grid adapter. A tap writes the child's position and pacat2 value back into the same
 * object and saves it before CategoryWiseProductActivity starts, so the next screen can read the
 * choice. tool() keeps the toolbar's cart count current.
 */
package valbezo.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import valbezo.in.adapter.ChildOfSubCategoryAdapter;
import valbezo.in.models.Category_DataArray;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.SubCategory;

/**
 * The child categories of the sub-category chosen in SubCategoryActivity. A tap stores the choice
 * with the category tree and opens CategoryWiseProductActivity.
 */
public class ChildOfSubCategoryActivity extends AppCompatActivity
{
    private Category_DataArray category_dataArray;
    private GridView subCategryList;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView)toolbar.findViewById(R.id.textViewTitle)).setText("CATEGORY");
        ((ImageView) toolbar.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        tool();

        // Both positions are stored as strings, and Integer.parseInt throws if either is missing
        // or not numeric. Example: "2" and "0" pick the first sub-category of the third category.
        category_dataArray = PrefUtils.getcategory_DataArray(this);
        int positionOfCategory = Integer.parseInt(category_dataArray.getCategoryPosition());
        int positionOfSubCategory = Integer.parseInt(category_dataArray.getSubCategoryPosition());
        final SubCategory subCategory = category_dataArray.getCategoryArrayList().get(positionOfCategory)
                .getSubCategoryArrayList().get(positionOfSubCategory);
        subCategryList = (GridView)findViewById(R.id.subCategryList);
        subCategryList.setAdapter(new ChildOfSubCategoryAdapter(this, subCategory.getChildSubCategoryArrayList()));
        subCategryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes the same child list that the adapter shows, so grid order
                // and list order match.
                category_dataArray.setCat3Pos(position);
                category_dataArray.setChildSubCategory(subCategory.getChildSubCategoryArrayList().get(position).getPacat2());
                PrefUtils.setcategory_Data(category_dataArray, ChildOfSubCategoryActivity.this);
                startActivity(new Intent(ChildOfSubCategoryActivity.this, CategoryWiseProductActivity.class));
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs again on each return, so a cart changed in another screen shows its new count here.
        tool();
    }

    // show the cart item count in the toolbar
    void tool()
    {
        CartListArray myCartListArray = PrefUtils.getCartList(this);
        TextView count = (TextView) toolbar.findViewById(R.id.count);
        count.setText(myCartListArray != null ? "" + myCartListArray.getCartListArrayList().size() : "0");
    }

    @Override
    public void onBackPressed()
    {
        // Closes this screen and returns to whatever is beneath it in the back stack.
        finish();
    }
}

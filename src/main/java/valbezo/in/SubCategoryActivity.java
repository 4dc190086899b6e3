/*
 * Shows the subcategories of a category chosen earlier; the category list and the chosen position
 * are both read from one object stored in preferences. Tapping a subcategory writes its position
 * back into that object and saves it before opening the child screen. The toolbar shows the number
 * of items in the stored cart, refreshed each time the screen resumes.
 */
package valbezo.in;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import valbezo.in.adapter.SubCategoryAdapter;
import valbezo.in.models.Category_DataArray;
import valbezo.in.models.PrefUtils;

public class SubCategoryActivity extends AppCompatActivity
{

    /**
     * The stored object holds the category list and the chosen category and subcategory positions
     * as strings; this screen reads one position and writes the other.
     */
    private Category_DataArray category_dataArray;

    private int positionOfCategory;

    private GridView subCategryList;

    private SubCategoryAdapter subCategoryAdapter;

    private Toolbar toolbar;
    private ImageView back;

    private CartListArray myCartListArray;

    TextView count;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        // The toolbar must be assigned before UIReferences and tool(), because the back button and
        // the count view are looked up inside it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView)toolbar.findViewById(R.id.textViewTitle)).setText("SUB CATEGORY");
        UIReferences();
        UIEventListeners();
        tool();

        category_dataArray = PrefUtils.getcategory_DataArray(this);
        Log.e("pos",category_dataArray.getCategoryPosition());
        // The position is stored as a string; "2" selects the third category. A non-numeric value
        // makes parseInt throw and stops the screen from opening.
        positionOfCategory = Integer.parseInt(category_dataArray.getCategoryPosition());
        subCategryList = (GridView)findViewById(R.id.subCategryList);
        subCategoryAdapter = new SubCategoryAdapter(SubCategoryActivity.this,category_dataArray.getCategoryArrayList().get(positionOfCategory).getSubCategoryArrayList());
        subCategryList.setAdapter(subCategoryAdapter);

        subCategryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(SubCategoryActivity.this,ChildOfSubCategoryActivity.class);
                // A tapped position 0 is stored as "0" and saved before startActivity, so the next
                // screen reads the new selection.
                category_dataArray.setSubCategoryPosition(position + "");
                PrefUtils.setcategory_Data(category_dataArray,SubCategoryActivity.this);
                startActivity(intent);
            }
        });

    }

    private void UIReferences(){
        back = (ImageView) toolbar.findViewById(R.id.back);
    }

    private void  UIEventListeners()
    {
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Recounts the cart when the user returns from a screen that may have added or removed
        // items.
        tool();
    }
    // show the cart item count in the toolbar
    void tool()
    {
        myCartListArray = PrefUtils.getCartList(this);

        if (PrefUtils.getCartList(this) != null) {
            count = (TextView) toolbar.findViewById(R.id.count);
            count.setText("" + myCartListArray.getCartListArrayList().size());
        } else {
            count = (TextView) toolbar.findViewById(R.id.count);
            count.setText("0");

        }

    }

    @Override
    public void onBackPressed()
    {
        // Back only closes this screen, returning to whichever screen opened it.
        finish();
    }

}

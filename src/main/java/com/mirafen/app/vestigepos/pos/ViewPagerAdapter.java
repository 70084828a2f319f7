/*
 * Supplies a three-page pager titled Today, Week and Month, backed by static TodayTab instances
 * created once with types 1, 2 and 3 and shared by every adapter. Each page request resets
 * TraceOrderActivity's static Total to 0 and redraws its payment button, so paymentButton must
 * exist before the pager builds pages.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    /**
     * Created at class load; getItem returns these same instances every time.
     */
    public static TodayTab tab1 = new TodayTab().setType(1);
    public static TodayTab tab2 = new TodayTab().setType(2);
    public static TodayTab tab3 = new TodayTab().setType(3);

      public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext =context;
      }

      @Override
      public Fragment getItem(int position) {
        if(position==0)
        {
        	// The label becomes the pay_ text followed by " 0.00".
        	TraceOrderActivity.Total=0.00f;
        	TraceOrderActivity.paymentButton.setText(mContext.getString(R.string.pay_)+" "+String.format("%.02f",TraceOrderActivity.Total));
        	return tab1;
        	
        }else if(position==1)
        {
        	TraceOrderActivity.Total=0.00f;
        	TraceOrderActivity.paymentButton.setText(mContext.getString(R.string.pay_)+" "+String.format("%.02f",TraceOrderActivity.Total));
        	return tab2;
        }else if(position==2)
        {
        	TraceOrderActivity.Total=0.00f;
        	TraceOrderActivity.paymentButton.setText(mContext.getString(R.string.pay_)+" "+String.format("%.02f",TraceOrderActivity.Total));        	
        	return tab3;
        }
       return null;
      }

      @Override
      public int getCount() {
        return 3;
      }
      
      @Override
      public CharSequence getPageTitle(int position) {
    	  if(position==0)
    	  {
    		  return "Today"; 
    	  }
    	  else if(position==1)
    	  {
    		  return "Week"; 
    	  }
    	  else if(position==2){
    		  return "Month"; 
    	  }
        // Positions outside 0 to 2 get the literal text "NULL", not a null title.
        return "NULL";
      }

}

package com.torlavio.callrecorderforandroidpro;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter showing the contact name and number of each SearchRecord
 */
public class CallLogAdapter extends ArrayAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList recordsList;
    private int layoutResource;

    public CallLogAdapter(Context paramContext, int paramInt, ArrayList paramArrayList)
    {
        super(paramContext, paramInt, paramArrayList);
        this.context = paramContext;
        this.recordsList = paramArrayList;
        this.inflater = LayoutInflater.from(paramContext);
        this.layoutResource = paramInt;
    }

    public SearchRecord getRecord(int paramInt)
    {
        return (SearchRecord)this.recordsList.get(paramInt);
    }

    public int getCount()
    {
        return this.recordsList.size();
    }

    public Object getItem(int paramInt)
    {
        return getRecord(paramInt);
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        View localView;
        TextView tvCallerName;
        String callerNumber;
        String callerName;

        if (paramView == null)
        {
            localView = this.inflater.inflate(this.layoutResource, paramViewGroup, false);
        }
        else
        {
            localView = paramView;
        }
 
        try{

            tvCallerName = (TextView)localView.findViewById(R.id.textViewContactName);
            callerNumber = CallRecorderUtils.getPhoneNumberForContact(context, ((SearchRecord)this.recordsList.get(paramInt)).getNumber());
            callerName = CallRecorderUtils.getContactDisplayName(this.context, callerNumber);
            if (!callerName.matches(""))
            {
                tvCallerName.setText(callerName);
                try
                {
                    tvCallerName.setTextColor(ContextCompat.getColor(this.context, R.color.colorBlack));
                }
                catch (Exception localException2)
                {

                }
            }
            else
            {
                tvCallerName.setTextColor(ContextCompat.getColor(this.context, R.color.colorRed));
                tvCallerName.setText(this.context.getString(R.string.New_Number));
            }
            ((TextView)localView.findViewById(R.id.textViewContactNumber)).setText(callerNumber);

        }catch (Exception e){}

        return localView;
    }
}

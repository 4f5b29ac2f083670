/*
 * Hosts the history screen: a bottom bar with two tabs whose selection swaps a scanner-history or
 * generated-code-history child fragment into R.id.fragment_container_history. The static
 * hangiGecmisten remembers the last tab: 1 for the first, any other value for the second.
 * onCreateView reopens that tab, while the tab listener and historyQRGen.onItemClick write the
 * field.
 */
package com.alvifen.codescanner;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

public class historyFragment extends Fragment
{
    private BottomBar bottomBar;

    /**
     * Static, so it outlives this fragment's views and instances. It starts at 1, which opens the
     * scanner history on first display.
     */
    public static int hangiGecmisten = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.fragment_history, container, false);

        bottomBar = rootView.findViewById(R.id.historyBottomNavigationView);

        // open the history tab that was shown last
        try
        {
            FragmentTransaction fragmentTransaction;

            if (hangiGecmisten == 1)
            {
                // Selects the tab without animation before the tab listener is attached below, so
                // this call alone does not run the listener. The matching fragment is placed by
                // hand instead.
                bottomBar.selectTabAtPosition(0, false);

                historyScanner fragment = new historyScanner();

                // Uses the child fragment manager because the container lives inside this
                // fragment's own layout.
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container_history, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            }
            else
            {
                bottomBar.selectTabAtPosition(1, false);

                historyQRGen fragment = new historyQRGen();

                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container_history, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            }

            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 110", Toast.LENGTH_SHORT).show();
        }

        bottomBar.setOnTabSelectListener(new OnTabSelectListener()
        {
            @Override
            public void onTabSelected(@IdRes int tabId)
            {
                try
                {
                    // Each recognised tab also updates hangiGecmisten. For example, picking
                    // historyQRGen stores 2, so the next onCreateView reopens that tab. Any other
                    // tab id does nothing.
                    if (tabId == R.id.historyScanner)
                    {
                        historyScanner fragment = new historyScanner();

                        hangiGecmisten = 1;

                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container_history, fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.commit();
                    }
                    else if (tabId == R.id.historyQRGen)
                    {
                        historyQRGen fragment = new historyQRGen();

                        hangiGecmisten = 2;

                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container_history, fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.commit();
                    }
                }
                catch (Exception e)
                {
                    // A failed switch keeps the previous child fragment and shows error code 111.
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 111", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return rootView;
    }
}

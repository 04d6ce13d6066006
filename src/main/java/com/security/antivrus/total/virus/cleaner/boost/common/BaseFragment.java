package com.security.antivrus.total.virus.cleaner.boost.common;

import android.support.v4.app.Fragment;

/** Base of the fragments in the privacy screen's pager. */
public class BaseFragment extends Fragment {
}

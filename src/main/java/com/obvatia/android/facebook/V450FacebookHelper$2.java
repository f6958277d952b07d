package com.obvatia.android.facebook;

package com.obvatia.android.cache;

import com.android.volley.a.d;
import com.android.volley.a.i;
import com.android.volley.b_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache that falls back to bundled assets when an entry is missing.
 */
public class AssetsLoaderDiskBasedCache extends d
{
	private AssetsLoader assetsLoader;

	public AssetsLoaderDiskBasedCache( File rootDirectory, AssetsLoader assetsLoader )
	{
		super( rootDirectory );
		this.assetsLoader = assetsLoader;
	}

	public void setAssetsLoader( AssetsLoader assetsLoader )
	{
		this.assetsLoader = assetsLoader;
	}

	@Override
	public synchronized b_2 get( String key )
	{
		b_2 entry = super.get( key );
		if ( entry == null )
		{
			entry = getEntryFromAssets( key );
		}

		// Reparse Expires headers that have a double space before "GMT"
		if ( entry != null && entry.g != null )
		{
			String expires = entry.g.get( "Expires" );
			// For example, "Tue, 01 Jan 2030 00:00:00  GMT" loses its last four characters ("
			// GMT") and gets "GMT" back, leaving one space. This is recomputed only while the
			// value is still 0.
			if ( expires != null && expires.matches( "^.+[0-9]  GMT$" ) && 0 == entry.e )
			{
				entry.e = i.a( expires.substring( 0, expires.length() - 4 ) + "GMT" );
			}
		}

		return entry;
	}

	private b_2 getEntryFromAssets( String key )
	{
		b_2 entry = null;
		if ( assetsLoader != null )
		{
			byte[] content = assetsLoader.readOfflineFile( key );
			if ( content != null )
			{
				entry = new b_2();
				Map<String, String> headers = new HashMap<String, String>();
				// The X-OfflineRequest header is set only on entries built from assets.
				headers.put( "Content-Type", "application/json; charset=UTF-8" );
				headers.put( "X-OfflineRequest", "true" );
				entry.a = content;
				entry.c = assetsLoader.getBuildDate();
				entry.g = headers;
			}
		}
		return entry;
	}
}

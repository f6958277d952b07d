/*
 * Serves bundled asset files as offline substitutes for network URLs: a URL that fully matches the
 * pattern is rewritten into an asset path and read into memory. It also reports a build timestamp
 * taken from the installed package, computed once and cached.
 */
package com.obvatia.android.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AssetsLoader
{
	protected Pattern uriFilter;
	protected String uriReplacement;
	private Context context;
	private long buildDate;

	public AssetsLoader( Context context, Pattern uriFilter, String uriReplacement )
	{
		this.context = context;
		this.uriFilter = uriFilter;
		this.uriReplacement = uriReplacement;
	}

	public byte[] readOfflineFile( String url )
	{
		byte[] jsonString = null;
		try
		{
			// Yields null when the URL does not match, and any open or read failure is swallowed,
			// so the caller gets null.
			String assetPath = getAssetPath( url );
			if ( assetPath != null )
			{
				InputStream is = context.getAssets().open( assetPath );
				try
				{
					jsonString = readBytes( is );
				}
				finally
				{
					is.close();
				}
			}
		}
		catch ( IOException e )
		{
		}
		return jsonString;
	}

	private String getAssetPath( String url )
	{
		String assetPath = null;
		Matcher matcher = uriFilter.matcher( url );
		if ( matcher.matches() )
		{
			// The replacement may use group references; e.g. pattern ^/api/(.*)$ with json/$1
			// turns /api/items into json/items.
			assetPath = matcher.replaceAll( uriReplacement );
		}
		return assetPath;
	}

	private byte[] readBytes( InputStream inputStream ) throws IOException
	{
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 65535;
		byte[] buffer = new byte[bufferSize];

		int len;
		while ( ( len = inputStream.read( buffer ) ) != -1 )
		{
			byteBuffer.write( buffer, 0, len );
		}
		byteBuffer.flush();
		return byteBuffer.toByteArray();
	}

	public long getBuildDate()
	{
		// 0 means not yet computed; any failure, including a missing classes.dex entry, stores 1
		// so the lookup is not retried.
		if ( buildDate == 0 )
		{
			try
			{
				final ApplicationInfo ai = context.getPackageManager().getApplicationInfo( context.getPackageName(), 0 );
				final ZipFile zf = new ZipFile( ai.sourceDir );
				try
				{
					final ZipEntry ze = zf.getEntry( "classes.dex" );
					buildDate = ze.getTime();
				}
				finally
				{
					zf.close();
				}
			}
			catch ( Throwable t )
			{
				buildDate = 1;
			}
		}
		return buildDate;
	}
}

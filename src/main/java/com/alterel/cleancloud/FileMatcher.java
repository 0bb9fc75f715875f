/*
 * Decides whether one file should be cleaned under a residual rule. It hashes the file with the
 * given digest and then compares that hash first with the rule's MD5 list and then with its regex
 * patterns. The path is fixed at construction, and a matcher can be reused with different rules
 * and digests.
 */
package com.alterel.cleancloud;

import android.text.TextUtils;

import com.alterel.cleancloud.core.util.FileHashUtil;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 判断文件需不需要清理
 */
public final class FileMatcher
{
	/**被判断文件的路径*/
	private final String filePath;

	public FileMatcher(String filePath) {
		this.filePath = filePath;
	}

	private String getFilePath() {
		return this.filePath;
	}

	/**
	 * 判断该文件需不需要清理
	 * @param	digest		用于计算文件哈希
	 * @param	residual	残留规则
	 * @return	true		需要清理
	 * 			false		不需要清理
	 * */
	public boolean matches( MessageDigest digest, final ResidualItem residual )
	{
		// Only rules with kind 0 and matchType 2 are checked; any other rule returns false before
		// the file is hashed.
		if( null == residual ||
			0 != residual.kind ||
			null == residual.matchRule ||
			2 != residual.matchRule.matchType )
		{
			return false;
		}

		/* MD5 Check.*/
		Collection< String > md5List = residual.matchRule.md5s;
		/*  Patterns types.*/
		Collection< String > patternList = residual.matchRule.patterns;

		// The file is hashed once, and the same value is used for the MD5 list and for the
		// patterns.
		String fileMd5 = FileHashUtil.computeHash( digest , getFilePath() );

		if (null != md5List && md5List.size() > 0 )
		{
			for( String md5 : md5List )
			{
				// The comparison ignores case, so an upper-case hex string in the list still
				// matches a lower-case hash.
				if( md5.equalsIgnoreCase( fileMd5 ) )
				{
					return true;
				}
			}
		}

		if( null != patternList &&
			patternList.size() > 0 )
		{
			for( String pattern : patternList )
			{
				// Patterns run against the file's hash, not its path, and empty patterns are
				// skipped. For example, the pattern "ab.*" matches a hash that starts with "ab".
				if( ! TextUtils.isEmpty(pattern) &&
					matchesPattern( pattern , fileMd5 ) )
				{
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * 判断字符串item是否符合模式patter
	 * @param	pattern		模式串
	 * @param	item		需要比较的字符串
	 * @return	boolean		true		符合
	 * 						false		不符合
	 */
	private boolean matchesPattern( String pattern , String item )
	{
		Pattern ptn = null;
		try
		{
			ptn = Pattern.compile( pattern );
		}
		catch( PatternSyntaxException e )
		{
		}

		// An invalid regex leaves ptn null, and the IllegalArgumentException thrown here leaves
		// matches without a result.
		if (ptn == null)
		{
			throw new IllegalArgumentException( "b.pnr.p:\"" + pattern + "\"." );
		}

		Matcher matcher = ptn.matcher(item);
		if( null != matcher )
		{
			// matches() needs the whole hash to fit the pattern; a match on only part of it does
			// not count.
			return matcher.matches();
		}

		return false;
	}
}

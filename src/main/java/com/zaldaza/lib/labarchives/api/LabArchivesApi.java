package com.zaldaza.lib.labarchives.api;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.network.ProxyConfig;
import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.awt.Dimension;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Document;

/** Performs LabArchives API queries */
public class LabArchivesApi
{
	public static final String HASH_ALGORITHM = "HmacSHA1";
	
	public static final String POST_CONTENT_TYPE = "application/octet-stream";

	// Query parameter names
	public static final String PARAM_USER_ID = "uid";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_ENTITY_ID = "eid";
	public static final String PARAM_PAGE_ID = "pid";
	public static final String PARAM_TREE_ID = "tree_id";
	public static final String PARAM_PAGE_TREE_ID = "page_tree_id";
	public static final String PARAM_PARENT_TREE_ID = "parent_tree_id";
	public static final String PARAM_ACCESS_KEY_ID = "akid";
	public static final String PARAM_EXPIRES = "expires";
	public static final String PARAM_FILENAME = "filename";
	public static final String PARAM_SIGNATURE = "sig";
	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_FULLNAME = "fullname";
	public static final String PARAM_LOGIN = "login";
	public static final String PARAM_LOGIN_OR_EMAIL = "login_or_email";
	public static final String PARAM_NOTEBOOK_NAME = "notebook_name";
	public static final String PARAM_NOTEBOOK_ID = "nbid";
	public static final String PARAM_CAMPAIGN_NAME = "campaign_name";
	public static final String PARAM_MAX_TO_RETURN = "max_to_return";
	public static final String PARAM_USER_ACCESS = "user_access";
	public static final String PARAM_EXTENSION = "extension";
	public static final String PARAM_BEGIN_DATE = "begin_date";
	public static final String PARAM_END_DATE = "end_date";
	public static final String PARAM_SEARCH_TERMS = "terms";
	public static final String PARAM_SEARCH_TERM_CONN = "term_connector";
	
	// API method names
	public static final String METHOD_ENTRIES_ADD_ATTACHMENT = "/api/entries/add_attachment";
	public static final String METHOD_ENTRIES_GET_ATTACHMENT_LAST_UPLOAD_TIME = "/api/entries/attachment_last_uploaded_at";
	public static final String METHOD_ENTRIES_GET_ATTACHMENT = "/api/entries/entry_attachment";
	public static final String METHOD_ENTRIES_GET_INFO = "/api/entries/entry_info";
	public static final String METHOD_ENTRIES_UPDATE_ATTACHMENT = "/api/entries/update_attachment";
	public static final String METHOD_SEARCH_ATTACHMENTS = "/api/search_tools/attachment_search";
	public static final String METHOD_SEARCH_MOST_RECENTLY_MODIFIED_ATTACHMENT_BY_EXTENSION = "/api/search_tools/most_recently_modified_attachment_by_extension";
	public static final String METHOD_SEARCH_MODIFIED_SINCE = "/api/search_tools/modified_since";
	public static final String METHOD_GET_SERVER_EPOCH_TIME = "/api/utilities/epoch_time";
	public static final String METHOD_GET_PROMO_MESSAGE = "/api/utilities/promo_message";
	public static final String METHOD_GET_SUGGESTED_THUMBNAIL_SIZE = "/api/utilities/suggested_thumbnail_size";
	public static final String METHOD_CREATE_USER_ACCOUNT = "/api/users/create_user_account";
	public static final String METHOD_EMAIL_HAS_ACCOUNT = "/api/users/email_has_account";
	public static final String METHOD_GET_USER_ACCESS_INFO = "/api/users/user_access_info";
	public static final String METHOD_GET_USER_VIA_ID = "/api/users/user_info_via_id";
	public static final String METHOD_GET_TREE_LEVEL = "/api/tree_tools/get_tree_level";
	public static final String METHOD_GET_ENTRIES_FOR_PAGE = "/api/tree_tools/get_entries_for_page";
	public static final String METHOD_GET_NODE = "/api/tree_tools/get_node";
	public static final String METHOD_UPDATE_NODE = "/api/tree_tools/update_node";
	public static final String METHOD_INSERT_NODE = "/api/tree_tools/insert_node";
	
	// Parameter values
	public static final String USER_ACCESS_READ = "can_read";
	public static final String USER_ACCESS_READ_WRITE = "can_readwrite";
	
	// XML element names for parsing data from API
	public static final String FIELD_EPOCH_TIME = "epoch-time";
	public static final String FIELD_ENTRIES = "entries";
	public static final String FIELD_LEVEL_NODES = "level-nodes";
	
	public static final String DEFAULT_HOST = "api.labarchives.com";
	public static final String DEFAULT_BASE_URL = "https://" + DEFAULT_HOST;
	
	private String accessKeyId;
	private final UserInfo user;
	private final String uid;
	private String host;
	private String baseUrl;
	private ProxyConfig proxyConfig;
	private SecretKeySpec signingKey;
	private Mac hasher;
	private long serverTimeOffsetMillis;
	
	/**
	 * Sets up signing and the server clock offset before the user lookup, because that lookup is
	 * itself a signed call that needs both.
	 */
	public LabArchivesApi(String akid, String akKey, String uid, String host)
		throws InvalidKeyException, IOException
	{
		init(akid, akKey, host);
		
		user = Users_userInfoById(uid);
		this.uid = uid;
	}

	/**
	 * Logs in with a login or email and password, then takes the uid from the server's answer
	 * instead of from the caller.
	 */
	public LabArchivesApi(String akid, String akKey, String login, String password, String host)
		throws InvalidKeyException, IOException
	{
		init(akid, akKey, host);
		
		user = Users_userAccessInfo(login, password);
		uid = user.getId();
	}
	
	/**
	 * Order matters here: the epoch time call goes out unsigned, since the signing key and clock
	 * offset do not exist yet.
	 */
	private void init(String akid, String akKey, String host)
	throws InvalidKeyException, IOException
	{
		this.accessKeyId = akid;
		this.host = host;
		this.baseUrl = "https://" + host;
		
		// Figure out time difference between server and client
		long serverTime = Util_getEpochTime();			// Get server time
		long clientTimeMillis = Calendar.getInstance().getTimeInMillis();
		
		// Positive when the server clock is ahead of the client; getCallAuthParams adds this to
		// every expiry so signatures are judged by the server's clock.
		serverTimeOffsetMillis = serverTime - clientTimeMillis;	
		
		// Prints the raw server time divided by 1000, not the offset the label names.
		System.out.println("LabArchives Server Time Offset (seconds): " + serverTime / 1000);

		// Set up cypher to compute signature
		signingKey = new SecretKeySpec(akKey.getBytes("UTF-8"), LabArchivesApi.HASH_ALGORITHM);
		
		try
		{
			hasher = Mac.getInstance(LabArchivesApi.HASH_ALGORITHM);
		}
		catch (NoSuchAlgorithmException ex)
		{
			// Unchecked, so callers see it only as a runtime failure; HmacSHA1 is a standard JCE
			// algorithm.
			throw new RuntimeException(LabArchivesApi.HASH_ALGORITHM + " required by LabArchives API, but not found");
		}
		// One Mac instance serves every call, so signing is not safe to run from several threads
		// at once.
		hasher.init(signingKey);
	}

	/** Configure a proxy to be used for calls to the LabArchives API server */
	public void setProxyConfig(ProxyConfig proxy)
	{
		proxyConfig = proxy;
	}

	public UserInfo getUser()
	{
		return user;
	}
	
	public String getUserID()
	{
		return uid;
	}
	
	public String getHost()
	{
		return host;
	}
	
	public String getBaseUrl()
	{
		return baseUrl;
	}
	
	/** Uploads a file as an attachment to the given page of the given notebook */
	public EntryInfo Entries_addAttachment(String filename, String notebookId, String pageId, InputStream uploadIn)
		throws IOException, ParseException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_PAGE_ID, pageId);
		params.put(PARAM_NOTEBOOK_ID, notebookId);
		return Entries_addAttachment(filename, uploadIn, params);
	}

	/** Uploads a file as an attachment.
	 * @param params (optional) additional query parameters, may be null
	 */
	public EntryInfo Entries_addAttachment(String filename, InputStream uploadIn, Map<String, String> params)
		throws IOException, ParseException
	{
		HashMap<String,String> apiParams = new HashMap<String,String>();
		apiParams.put(PARAM_FILENAME, filename);
		apiParams.put(PARAM_USER_ID, uid);
		if (params != null)
		{
			apiParams.putAll(params);
		}
		
		SElement responseElem = executeXmlQuery(METHOD_ENTRIES_ADD_ATTACHMENT, apiParams, uploadIn);
		
		// Throws a NullPointerException if the response holds no "entry" child.
		return new EntryInfo(responseElem.getChild("entry"), host);
	}
	
	/** Not implemented yet; always returns -1. */
	public long Entries_getAttachmentLastUploadTime(String eid)
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_ENTITY_ID, eid);
		
		// TODO: implement stub
		
		return -1;
	}
	
	/** Returns an attachment. */
	public InputStream Entries_getAttachment(String eid) throws IOException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_USER_ID, uid);
		params.put(PARAM_ENTITY_ID, eid);
		
		// Returns the open HTTP stream; the caller has to close it.
		return executeQuery(METHOD_ENTRIES_GET_ATTACHMENT, params);
	}

	/** Returns information about an entry */
	public EntryInfo Entries_getInfo(String eid) throws IOException, ParseException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_USER_ID, uid);
		params.put(PARAM_ENTITY_ID, eid);
		
		SElement responseElem = executeXmlQuery(METHOD_ENTRIES_GET_INFO, params);
		
		return new EntryInfo(responseElem.getChild("entry"), host);
	}

	/** Update an existing attachment.
	 * @param eid The Entry ID of the attachment.
	 * @param params (optional) additional query parameters, may be null
	 */
	public EntryInfo Entries_updateAttachment(String eid, String filename, InputStream uploadIn, Map<String, String> params)
		throws IOException, ParseException
	{
		HashMap<String,String> apiParams = new HashMap<String,String>();
		apiParams.put(PARAM_ENTITY_ID, eid);
		apiParams.put(PARAM_USER_ID, uid);
		apiParams.put(PARAM_FILENAME, filename);
		if (params != null)
		{
			apiParams.putAll(params);
		}
		
		SElement responseElem = executeXmlQuery(METHOD_ENTRIES_UPDATE_ATTACHMENT, apiParams, uploadIn);
		
		return new EntryInfo(responseElem.getChild("entry"), host);
	}
	
	/** Searches attachments for the uid along with some criteria.
	 * @param maxToReturn max number to return to caller.
	 * @param userAccess valid values are can_read or can_readwrite
	 * @param exts extensions of the files to search for, or null to not search by extension
	 */
	public EntryInfo[] Search_getAttachmentList(int maxToReturn, String userAccess, String[] exts, Map<String, String> params)
		throws IOException, ParseException
	{
		HashMap<String,String> apiParams = new HashMap<String,String>();
		String extListStr = "";
		int index = 0;	// Separator index
		
		if (exts != null)
		{
			for (String ext : exts)
			{
				if (index > 0)
				{
					extListStr += ",";
				}
				
				extListStr += ext;
				index++;
			}
			
			apiParams.put(PARAM_EXTENSION, extListStr);
		}
		
		if (params != null)
		{
			apiParams.putAll(params);
		}
		
		return Search_getAttachmentList(maxToReturn, userAccess, apiParams);
	}
	
	/** Searches attachments for current user.
	 * @param maxToReturn max number to return to caller.
	 * @param userAccess valid values are can_read or can_readwrite
	 */
	public EntryInfo[] Search_getAttachmentList(int maxToReturn, String userAccess, Map<String, String> params)
		throws IOException, ParseException
	{
		HashMap<String,String> apiParams = new HashMap<String,String>();
		apiParams.put(PARAM_USER_ID, uid);
		apiParams.put(PARAM_MAX_TO_RETURN, String.valueOf(maxToReturn));
		apiParams.put(PARAM_USER_ACCESS, userAccess);
		
		if (params != null)
		{
			apiParams.putAll(params);
		}
		
		SElement responseElem = executeXmlQuery(METHOD_SEARCH_ATTACHMENTS, apiParams);
		
		// Throws a NullPointerException if the response has no "entries" element; an empty element
		// gives an empty array.
		List<SElement> entryElems = responseElem.getChild("entries").getChildren("entry");
		int numEntries = entryElems.size();
		
		Debug.println(numEntries + " results from notebook search!");
		
		EntryInfo[] entries = new EntryInfo[numEntries];
		
		for(int i = 0; i < numEntries; i++)
		{
			entries[i] = new EntryInfo(entryElems.get(i), host);
		}
		
		return entries;
	}
	
	/** Not implemented yet; always returns null. */
	public Document Search_getMostRecentlyModifiedAttachmentByExtension(String ext, int maxToReturn, Map<String, String> params)
	{
		// TODO: implement stub
		return null;
	}
	
	/** Not implemented yet; always returns null. */
	public Document Search_modifiedSince(long since_time, int maxToReturn, Map<String, String> params)
	{
		// TODO: implement stub
		return null;
	}
	
	/** @return the server's epoch time, used for determining validity of signature */
	public long Util_getEpochTime() throws IOException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_ACCESS_KEY_ID, accessKeyId);
		
		SElement responseElem = executeXmlQuery(METHOD_GET_SERVER_EPOCH_TIME, params, false);
		
		// The value is taken as milliseconds, because init subtracts a client time given in
		// milliseconds.
		return (long)(Long.valueOf(responseElem.getChild(FIELD_EPOCH_TIME).getText()));
	}
	
	public String Util_getPromoMessage()
	{
		// TODO: implement stub
		return null;
	}
	
	public Dimension Util_getSuggestedThumbnailSize(Map<String, String> params)
	{
		// TODO: implement stub
		return null;
	}
	
	public Document Users_createUserAccount(String email, Map<String, String> params)
	{
		// TODO: implement stub
		return null;
	}
	
	public boolean Users_emailHasAccount(String email)
	{
		// TODO: implement stub
		return false;
	}
	
	/** Authenticates a user's credentials (email or login) and password.
	 * If the server reports an error, a LabArchivesException is thrown.
	 */
	public UserInfo Users_userAccessInfo(String login, String password)
		throws IOException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_LOGIN_OR_EMAIL, login);
		params.put(PARAM_PASSWORD, password);
		
		SElement responseElem = executeXmlQuery(METHOD_GET_USER_ACCESS_INFO, params);
		
		return new UserInfo(responseElem);
	}
	

	/** Looks up the user with the given id.
	 * If the server reports an error, a LabArchivesException is thrown.
	 */
	public UserInfo Users_userInfoById(String uid)
		throws IOException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_USER_ID, uid);
		
		SElement responseElem = executeXmlQuery(METHOD_GET_USER_VIA_ID, params);
		
		return new UserInfo(responseElem);
	}
	
	/** Looks up the user whose id was used to create the API instance */
	public UserInfo Users_userInfo() throws IOException
	{
		return Users_userInfoById(uid);
	}

	/** Gets the child nodes for a given user's tree.
     * If you pass in the node id of 0 then you are referring to the root level
     * of the user's tree. Otherwise, pass in any node id and you will get back its children nodes
	 * @return Array of TreeNodes of parentTreeId's children
	 */
	public TreeNode[] Tree_getTreeLevel(String notebookId, String parentTreeId)
		throws IOException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_NOTEBOOK_ID, notebookId);
		params.put(PARAM_USER_ID, uid);
		params.put(PARAM_PARENT_TREE_ID, parentTreeId);
		
		SElement responseElem = executeXmlQuery(METHOD_GET_TREE_LEVEL, params);
		
		List<SElement> nodeElems = responseElem.getChild(FIELD_LEVEL_NODES).getChildren(TreeNode.ELEMENT_NAME);
		int nodeCnt = nodeElems.size();
		TreeNode[] nodes = new TreeNode[nodeCnt];
		
		for(int i = 0; i < nodeCnt; i++)
		{
			nodes[i] = new TreeNode(nodeElems.get(i));
		}
		
		return nodes;
	}

	/** Gets the entries for the given page tree node id
	 * @return Array of EntryInfos for the pageId
	 */
	public EntryInfo[] Tree_getEntriesForPage(String pageId)
		throws ParseException, IOException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_PAGE_TREE_ID, pageId);
		params.put(PARAM_USER_ID, uid);
		
		SElement responseElem = executeXmlQuery(METHOD_GET_ENTRIES_FOR_PAGE, params);

		List<SElement> entryElems = responseElem.getChild(FIELD_ENTRIES).getChildren("entry");
		int entryCnt = entryElems.size();
		EntryInfo[] entries = new EntryInfo[entryCnt];
		
		for(int i = 0; i < entryCnt; i++)
		{
			entries[i] = new EntryInfo(entryElems.get(i), host);
		}
		
		return entries;
	}
	
	/** Returns the details of a tree node */
	public TreeNode Tree_getNode(String notebookId, String treeId)
		throws IOException
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(PARAM_NOTEBOOK_ID, notebookId);
		params.put(PARAM_TREE_ID, treeId);
		params.put(PARAM_USER_ID, uid);
		
		SElement responseElem = executeXmlQuery(METHOD_GET_NODE, params);
		
		return new TreeNode(responseElem.getChild("node"));
	}

	/** Not implemented yet; always returns null. */
	public TreeNode Tree_updateNode(String notebookId, String nodeId, Map<String, String> params)
	{
		// TODO: implement stub
		
		return null;
	}

	/** Not implemented yet; always returns null. */
	public TreeNode Tree_insertNode(String notebookId, String parentTreeId, String label, boolean isFolder)
	{
		// TODO: implement stub
		
		return null;
	}
	
// Basic operations

	/** Execute a query, with access key and signature params automatically added, and get (parsed) result back */
	private SElement executeXmlQuery(String apiMethod, Map<String, String> params) throws IOException
	{
		return executeXmlQuery(apiMethod, params, true);
	}
	
	/** Execute a query, with access key and signature params added (can be omitted), and get (parsed) result back */
	private SElement executeXmlQuery(String apiMethod, Map<String, String> params, boolean addUid) throws IOException
	{
		InputStream resultIn = executeQuery(apiMethod, params, addUid);
		
		try {
			// The finally block closes the response stream even when parsing fails.
			return new XMLUtil().streamToElement(resultIn);
		}
		finally {
			resultIn.close();
		}
	}
	
	/** Execute an upload query and get (parsed) result back */
	private SElement executeXmlQuery(String apiMethod, Map<String, String> params, InputStream uploadIn)
		throws IOException
	{
		InputStream resultIn = executeQuery(apiMethod, params, uploadIn);
		
		try {
			return new XMLUtil().streamToElement(resultIn);
		}
		finally {
			resultIn.close();
		}
	}
	
	/** Execute a query and get raw result */
	private InputStream executeQuery(String apiMethod, Map<String, String> params) throws IOException
	{
		return executeQuery(apiMethod, params, true);
	}
	
	/** Execute a query and get raw result */
	private InputStream executeQuery(String apiMethod, Map<String, String> params, boolean addUid)
		throws IOException, LabArchivesException
	{
		Map<String,String> apiParams;
		
		if (addUid)
		{
			apiParams = getCallAuthParams(apiMethod);
		}
		else
		{
			apiParams = new HashMap<String,String>();
		}
		
		apiParams.putAll(params);

		URL queryUrl = new URL(baseUrl + apiMethod + "?" + UriUtil.urlEncodeMap(apiParams));
		
		// Goes through UriUtil so the configured proxy is used, as in the upload variant below.
		HttpURLConnection urlConn = UriUtil.getConnection(queryUrl, proxyConfig, false);
		
		try {
			return urlConn.getInputStream();
		}
		catch(IOException e)
		{
			// Always throws, so the null return that follows is never reached.
			handleQueryError(e, urlConn.getErrorStream());
			return null;	// Should never get here
		}

	}
	
	/** Execute an upload query and get raw result */
	private InputStream executeQuery(String apiMethod, Map<String, String> params, InputStream uploadIn)
		throws IOException, LabArchivesException
	{
		Map<String,String> apiParams = getCallAuthParams(apiMethod);
		
		apiParams.putAll(params);
		
		URL queryUrl = new URL(baseUrl + apiMethod + "?" + UriUtil.urlEncodeMap(apiParams));
		
		// Opened with proxyConfig, like the non-upload path.
		HttpURLConnection urlConn = UriUtil.getConnection(queryUrl, proxyConfig, false);
		
		urlConn.setDoInput(true);	// So can read what we get back
		urlConn.setDoOutput(true);
		urlConn.setUseCaches(false);
		
		urlConn.setRequestProperty("Content-Type", POST_CONTENT_TYPE);
		
		// Opening the output stream makes the request a POST.
		DataOutputStream uploadOut = new DataOutputStream(urlConn.getOutputStream());
		
		if (uploadIn != null)
		{
			// When uploadIn is present the output stream is not closed here; the request body is
			// sent when getInputStream is called.
			FileUtil.transfer(uploadIn, uploadOut);
		}
		else
		{
			try { uploadOut.close(); } catch (IOException ex) {}	// Nothing to send
		}
		
		try {
			return urlConn.getInputStream();
		}
		catch(IOException e)
		{
			handleQueryError(e, urlConn.getErrorStream());
			return null;	// Should never get here
		}
	}
	
	/**
	 * Prefers the server's XML error body when there is one; otherwise the original I/O error is
	 * rethrown.
	 */
	private void handleQueryError(IOException ex, InputStream errorStream)
	throws LabArchivesException, IOException
	{
		if (errorStream != null)
		{
			throw new LabArchivesException(errorStream, ex);
		}
		else
		{
			throw ex;
		}
	}

// Security params	
	
	public Map<String, String> getCallAuthParams(String apiMethod)
	{
		HashMap<String,String> params = new HashMap<String,String>();
		
		// Expiry time based on the server's clock
		long expires = Calendar.getInstance().getTimeInMillis() + serverTimeOffsetMillis;
		
		int indx = apiMethod.lastIndexOf('/');
		String apiMethodName = apiMethod.substring(indx + 1);

		params.put(PARAM_ACCESS_KEY_ID, accessKeyId);
		params.put(PARAM_EXPIRES, "" + expires);
		params.put(PARAM_SIGNATURE, buildSignature(expires, apiMethodName));
		
		return params;
	}
	
	/**
	 * The first doFinal clears any partial state left in the shared Mac before hashing this data.
	 */
	public byte[] calculateHash(String data)
	{
		hasher.doFinal();	// Reset
		
		try
		{
			hasher.update(data.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException ex)
		{
			// This will never happen -- all J2SE implementations must have UTF-8
			throw new RuntimeException("Missing UTF-8encoding");
		}
		
		return hasher.doFinal();
	}
	
	/** Signature: base64 of the HMAC, keyed with the access password, over the access key id,
	 * the method name (ex. "user_info_via_id") and the expiry time
	 */
	private String buildSignature(long expireTime, String apiMethod)
	{
		// Concatenated with no separators: akid "K", method "epoch_time" and expiry 1700000000000
		// give "Kepoch_time1700000000000".
		String input = accessKeyId + apiMethod + expireTime;
		return ParseUtil.base64Encode(calculateHash(input));
	}
	
}

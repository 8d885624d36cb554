/*
 * Converts file transfer sessions to and from JSON text in two layouts. The flat layout sits under
 * a "FileTransferSessionInfo" key; getJsonString writes it and fromJsonString reads it. The event
 * layout nests the session inside an event object that also holds the event type; getString writes
 * it and fromString reads it. Each writer and reader pair uses matching key constants, so one
 * side's output is the other's input. Only the flat layout carries isFromShare,
 * sharedCamFileTransferMode, cloudTransferStatus and each file's pathType.
 */
package com.teltario.linktomyasus.sync.common;

import android.net.Uri;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EventDispatcher;
import unnamed.Logger;
import unnamed.StringDecoder;

/**
 * Extends SessionInfo, whose sessionId, numOfFiles and filesInfo fields the methods below fill and
 * read. transferType and uploadPath travel in both layouts, and the other fields only in the flat
 * one.
 */
public class FileTransferSessionInfo extends SessionInfo
{
	public int transferType;
	public String uploadPath;
	public boolean isFromShare = false;
	public boolean isSessionCompleted = false;
	/**
	 * sharedCamFileTransferMode and cloudTransferStatus keep these defaults (1 and the available
	 * status) on sessions built by fromString, which never assigns them.
	 */
	public int sharedCamFileTransferMode = 1;
	public int cloudTransferStatus = GeneralUtility.CloudTransferStatus.available.type;

	static
	{
		StringDecoder.decode(1039606261154270470L);
	}
	
	/**
	 * Parses the flat layout written by getJsonString, and every key is required. A missing key, a
	 * wrong type or a non-numeric value throws inside the try, and the method then logs and
	 * returns null instead of a partly filled session, so callers must check for null.
	 */
	public static FileTransferSessionInfo fromJsonString(String jsonStr)
	{
		FileTransferSessionInfo fileTransferSessionInfo = new FileTransferSessionInfo();
		long sessionId;
		int numOfFiles;
		FileTransferInfo[] filesInfo;
		int transferType;
		String uploadPath;
		boolean isFromShare = false;
		int fileIndex;
		long fileId;
		long fileSize;
	    String fileName;
	    byte transferState = 1;
	    int progress = 0;
	    int pathType;
	    // Starts empty so that a session whose NumOfFiles is zero or less gets a zero-length
	    // filesInfo without the files key being read at all.
	    JSONArray filesInfoJson = new JSONArray();
	    int sharedCamFileTransferMode;
	    int cloudTransferStatus;
	    
	    try
	    {
	    	JSONObject fileTransferSessionJson = new JSONObject(jsonStr).getJSONObject("FileTransferSessionInfo");
			sessionId = fileTransferSessionJson.getLong(StringDecoder.decode(1039608163824782598L));
			numOfFiles = fileTransferSessionJson.getInt("NumOfFiles");
			transferType = fileTransferSessionJson.getInt(StringDecoder.decode(1039608073630469382L));
			uploadPath = fileTransferSessionJson.getString(StringDecoder.decode(1039608017795894534L));
			// getJsonString stores this flag as a JSON boolean, which getString coerces to the
			// text true or false. Boolean.valueOf then maps "true" in any letter case to true and
			// anything else to false.
			isFromShare = Boolean.valueOf(fileTransferSessionJson.getString(StringDecoder.decode(1039607970551254278L)));
			sharedCamFileTransferMode = fileTransferSessionJson.getInt(StringDecoder.decode(1039607863177071878L));
			cloudTransferStatus = fileTransferSessionJson.getInt(StringDecoder.decode(1039607751507922182L));
			
			// The files array is read only when NumOfFiles is positive; for example, a stored
			// session with NumOfFiles 0 but two entries in its array comes back with an empty
			// filesInfo.
			if (numOfFiles > 0)
			{
				filesInfoJson = fileTransferSessionJson.getJSONArray(StringDecoder.decode(1039607936191515910L));
			}
			
			if(filesInfoJson.length() > 0)
			{
				// The array's length, not NumOfFiles, sizes filesInfo: NumOfFiles 3 with two
				// stored entries yields two FileTransferInfo objects while numOfFiles stays 3.
				filesInfo = new FileTransferInfo[filesInfoJson.length()];
				
				for (int j = 0; j < filesInfoJson.length(); j++)
				{
					fileIndex = filesInfoJson.getJSONObject(j).getInt(StringDecoder.decode(1039608473062427910L));
					fileId = filesInfoJson.getJSONObject(j).getLong(StringDecoder.decode(1039608447292624134L));
					fileSize = filesInfoJson.getJSONObject(j).getLong(StringDecoder.decode(1039608417227853062L));
					fileName = filesInfoJson.getJSONObject(j).getString(StringDecoder.decode(1039608378573147398L));
					String uriStr = filesInfoJson.getJSONObject(j).getString(StringDecoder.decode(1039608339918441734L));
					// The state is read as a string and parsed as a byte; getJsonString writes it
					// as a number, which getString coerces to its digits. A value outside -128 to
					// 127 throws NumberFormatException and fails the whole parse.
					transferState = Byte.parseByte(filesInfoJson.getJSONObject(j).getString(StringDecoder.decode(1039608301263736070L)));
					progress = filesInfoJson.getJSONObject(j).getInt(StringDecoder.decode(1039608241134193926L));
					pathType = filesInfoJson.getJSONObject(j).getInt(StringDecoder.decode(1039608202479488262L));
				
					FileTransferInfo fileTransferInfo = new FileTransferInfo();
					fileTransferInfo.index = fileIndex;
					fileTransferInfo.fileId = fileId;
					fileTransferInfo.fileSize = fileSize;
					fileTransferInfo.fileName = fileName;
					fileTransferInfo.setUri(Uri.parse(uriStr));
					fileTransferInfo.transferState = transferState;
					fileTransferInfo.progress = progress;
					fileTransferInfo.pathType = pathType;
					
					filesInfo[j] = fileTransferInfo;
				}
			}
			else
			{
				filesInfo = new FileTransferInfo[0];
			}
			
			// Fields are copied onto the session only after every entry has parsed, so a failure
			// part way through never yields a half-built result.
			fileTransferSessionInfo.sessionId = sessionId;
			fileTransferSessionInfo.transferType = transferType;
			fileTransferSessionInfo.numOfFiles = numOfFiles;
			fileTransferSessionInfo.uploadPath = uploadPath;
			fileTransferSessionInfo.filesInfo = filesInfo;
			fileTransferSessionInfo.isFromShare = isFromShare;
			fileTransferSessionInfo.sharedCamFileTransferMode = sharedCamFileTransferMode;
			fileTransferSessionInfo.cloudTransferStatus = cloudTransferStatus;
			
			return fileTransferSessionInfo;
	    }
	    catch (Exception ex)
	    {
	    	Logger.error(StringDecoder.decode(1039606471607667974L), StringDecoder.decode(1039606368528452870L), ex);
	    }
	    
	    return null;
	}
	
	/**
	 * Parses the event layout written by getString, where the event object holds the type and a
	 * nested session object. Unlike fromJsonString it never returns null: on any parse error it
	 * logs and returns the EventInfo as first constructed, with type and data not set here, so
	 * callers should check data before casting. pathType, isFromShare, sharedCamFileTransferMode
	 * and cloudTransferStatus are not read and keep their defaults.
	 */
	public static EventInfo fromString(String jsonStr)
	{
		EventInfo eventInfo = new EventInfo();
		FileTransferSessionInfo fileTransferSessionInfo = new FileTransferSessionInfo();
		int type;
		long sessionId;
		int numOfFiles;
		FileTransferInfo[] filesInfo;
		int transferType;
		String uploadPath;
		int fileIndex;
		long fileId;
		long fileSize;
	    String fileName;
	    byte transferState = 1;
	    int progress = 0;
	    JSONArray filesInfoJson = new JSONArray();
	    
	    try
	    {
	    	JSONObject json = new JSONObject(jsonStr);
	    	JSONObject jsonObjData = json.getJSONObject(StringDecoder.decode(1039610251178888454L));
			type = jsonObjData.getInt(StringDecoder.decode(1039611977755741446L));
			
			JSONObject jsonObj = jsonObjData.getJSONObject(StringDecoder.decode(1039610354258103558L));
			sessionId = jsonObj.getLong(StringDecoder.decode(1039610620546075910L));
			numOfFiles = jsonObj.getInt(StringDecoder.decode(1039610577596402950L));
			transferType = jsonObj.getInt(StringDecoder.decode(1039610530351762694L));
			uploadPath = jsonObj.getString(StringDecoder.decode(1039610474517187846L));
			// Same rule as the flat parser: a non-positive file count skips the array and yields
			// an empty filesInfo.
			if (numOfFiles > 0)
			{
				filesInfoJson = jsonObj.getJSONArray(StringDecoder.decode(1039610427272547590L));
			}
			
			if(filesInfoJson.length() > 0)
			{
				filesInfo = new FileTransferInfo[filesInfoJson.length()];
				
				for (int j = 0; j < filesInfoJson.length(); j++)
				{
					fileIndex = filesInfoJson.getJSONObject(j).getInt(StringDecoder.decode(1039611161711955206L));
					fileId = filesInfoJson.getJSONObject(j).getLong(StringDecoder.decode(1039611135942151430L));
					fileSize = filesInfoJson.getJSONObject(j).getLong(StringDecoder.decode(1039611105877380358L));
					fileName = filesInfoJson.getJSONObject(j).getString(StringDecoder.decode(1039611067222674694L));
					String uriStr = filesInfoJson.getJSONObject(j).getString(StringDecoder.decode(1039611028567969030L));
					transferState = Byte.parseByte(filesInfoJson.getJSONObject(j).getString(StringDecoder.decode(1039610994208230662L)));
					progress = filesInfoJson.getJSONObject(j).getInt(StringDecoder.decode(1039610934078688518L));
					// Logs each parsed entry's fields together with its array position before the
					// entry is built.
					Logger.log(StringDecoder.decode(1039609314876017926L), StringDecoder.decode(1039609211796802822L) + j + StringDecoder.decode(1039609087242751238L) + fileIndex + StringDecoder.decode(1039609009933339910L) + fileId + StringDecoder.decode(1039608962688699654L) + fileSize + StringDecoder.decode(1039608906854124806L) + fileName + StringDecoder.decode(1039608851019549958L) + uriStr + StringDecoder.decode(1039608799479942406L) + transferState + StringDecoder.decode(1039608722170531078L) + progress);

					FileTransferInfo fileTransferInfo = new FileTransferInfo();
					fileTransferInfo.index = fileIndex;
					fileTransferInfo.fileId = fileId;
					fileTransferInfo.fileSize = fileSize;
					fileTransferInfo.fileName = fileName;
					fileTransferInfo.setUri(Uri.parse(uriStr));
					fileTransferInfo.transferState = transferState;
					fileTransferInfo.progress = progress;
					
					filesInfo[j] = fileTransferInfo;
				}
			}
			else
			{
				filesInfo = new FileTransferInfo[0];
			}
			
			fileTransferSessionInfo.sessionId = sessionId;
			fileTransferSessionInfo.numOfFiles = numOfFiles;
			fileTransferSessionInfo.transferType = transferType;
			fileTransferSessionInfo.uploadPath = uploadPath;
			fileTransferSessionInfo.filesInfo = filesInfo;
			
			// type and data are set together only at the end, so a failed parse leaves both unset
			// on the returned event.
			eventInfo.type = type;
			eventInfo.data = fileTransferSessionInfo;
			
			return eventInfo;
	    }
	    catch (Exception ex)
	    {
	    	Logger.error(StringDecoder.decode(1039608666335956230L), StringDecoder.decode(1039608563256741126L), ex);
	    }
	    
	    return eventInfo;
	}
	
	/**
	 * Writes the flat layout read by fromJsonString. A null filesInfo gives an empty files array
	 * while NumOfFiles is still written from numOfFiles, so the two can disagree; fromJsonString
	 * then trusts the array length. A null object, a null entry or a JSONException is caught and
	 * logged, and the method returns a fixed StringDecoder string instead of JSON.
	 */
	public static String getJsonString(FileTransferSessionInfo object)
	{
		JSONObject json = new JSONObject();
		JSONObject jsonFileTransferSession = new JSONObject();
		JSONArray jArrayFilesInfo = new JSONArray();
		
		try
		{
			if (object.filesInfo != null)
			{
				for (int i = 0; i < object.filesInfo.length; i++)
				{
					JSONObject filesInfo = new JSONObject();
					filesInfo.put(StringDecoder.decode(1039608473062427910L), object.filesInfo[i].index);
					filesInfo.put(StringDecoder.decode(1039608447292624134L), object.filesInfo[i].fileId);
					filesInfo.put(StringDecoder.decode(1039608417227853062L), object.filesInfo[i].fileSize);
					filesInfo.put(StringDecoder.decode(1039608378573147398L), object.filesInfo[i].fileName);
					// A null URI is written as a fixed StringDecoder string so the key is always
					// present, since fromJsonString requires it.
					filesInfo.put(StringDecoder.decode(1039608339918441734L), (object.filesInfo[i].getUri() != null) ? object.filesInfo[i].getUri().toString() : StringDecoder.decode(1039608305558703366L));
					filesInfo.put(StringDecoder.decode(1039608301263736070L), object.filesInfo[i].transferState);
					filesInfo.put(StringDecoder.decode(1039608241134193926L), object.filesInfo[i].progress);
					filesInfo.put(StringDecoder.decode(1039608202479488262L), object.filesInfo[i].pathType);
					// On each pass i equals the array's current length, so put(i, ...) appends the
					// entries in order.
					jArrayFilesInfo.put(i, filesInfo);
				}
			}
			
			jsonFileTransferSession.put(StringDecoder.decode(1039608163824782598L), object.sessionId);
			jsonFileTransferSession.put("NumOfFiles", object.numOfFiles);
			jsonFileTransferSession.put(StringDecoder.decode(1039608073630469382L), object.transferType);
			jsonFileTransferSession.put(StringDecoder.decode(1039608017795894534L), object.uploadPath);
			jsonFileTransferSession.put(StringDecoder.decode(1039607970551254278L), object.isFromShare);
			jsonFileTransferSession.put(StringDecoder.decode(1039607936191515910L), jArrayFilesInfo);
			jsonFileTransferSession.put(StringDecoder.decode(1039607863177071878L), object.sharedCamFileTransferMode);
			jsonFileTransferSession.put(StringDecoder.decode(1039607751507922182L), object.cloudTransferStatus);
			
			// This single top-level key must match the one fromJsonString opens first.
			json.put("FileTransferSessionInfo", jsonFileTransferSession);
		}
		catch (Exception ex)
		{
			Logger.error(StringDecoder.decode(1039607562529361158L), StringDecoder.decode(1039607459450146054L), ex);
			return StringDecoder.decode(1039607382140734726L);
		}
		
		return json.toString();
	}

	/**
	 * Writes the event layout read by fromString, taking the event type and, when data is a
	 * FileTransferSessionInfo, its session fields and files. Each file gets the same keys that
	 * fromString reads, without pathType. A null object or any JSON error is logged, and the
	 * method returns a fixed StringDecoder string instead of JSON.
	 */
	public static String getString(EventInfo object)
	{
		JSONObject json = new JSONObject();
		JSONObject jsonData = new JSONObject();
		JSONObject jsonFileTransferSession = new JSONObject();
		JSONArray jArrayFilesInfo = new JSONArray();
		
		try
		{
			jsonData.put(StringDecoder.decode(1039611977755741446L), object.type);

			// Return values are not used
			StringDecoder.decode(1039611956280904966L);
			StringDecoder.decode(1039611853201689862L);
			EventDispatcher.getTypeName(object.type);
			Logger.trace();

			// These defaults are sent when data is null or of another class: session 0, zero
			// files, transfer type 0 and a StringDecoder path.
			long sessionId = 0;
			int numOfFiles = 0;
			int transferType = 0;
			String uploadPath = StringDecoder.decode(1039611982050708742L);
			
			if (object.data instanceof FileTransferSessionInfo)
			{
				FileTransferSessionInfo fileTransferSession = (FileTransferSessionInfo) object.data;
				sessionId = fileTransferSession.sessionId;
				numOfFiles = fileTransferSession.numOfFiles;
				transferType = fileTransferSession.transferType;
				uploadPath = fileTransferSession.uploadPath;
				
				// A null filesInfo leaves the files array empty, while the count is still taken
				// from numOfFiles.
				if (fileTransferSession.filesInfo != null)
				{
					for (int i = 0; i < fileTransferSession.filesInfo.length; i++)
					{
						// Return values are not used
						StringDecoder.decode(1039611763007376646L);
						StringDecoder.decode(1039611659928161542L);
						StringDecoder.decode(1039611582618750214L);

						int index = fileTransferSession.filesInfo[i].index;
						StringDecoder.decode(1039611505309338886L);
						long fileId = fileTransferSession.filesInfo[i].fileId;
						StringDecoder.decode(1039611458064698630L);
						long fileSize = fileTransferSession.filesInfo[i].fileSize;
						StringDecoder.decode(1039611402230123782L);
						String fileName = fileTransferSession.filesInfo[i].fileName;
						StringDecoder.decode(1039611346395548934L);
						// getUri returns null for an empty URI string, so an empty string is
						// written for it instead.
						String uri = (fileTransferSession.filesInfo[i].getUri() != null) ? fileTransferSession.filesInfo[i].getUri().toString() : "";
						StringDecoder.decode(1039611294855941382L);
						byte transferState = fileTransferSession.filesInfo[i].transferState;
						StringDecoder.decode(1039611217546530054L);
						int progress = fileTransferSession.filesInfo[i].progress;
						Logger.trace();
					
						JSONObject filesInfo = new JSONObject();
						filesInfo.put(StringDecoder.decode(1039611161711955206L), fileTransferSession.filesInfo[i].index);
						filesInfo.put(StringDecoder.decode(1039611135942151430L), fileTransferSession.filesInfo[i].fileId);
						filesInfo.put(StringDecoder.decode(1039611105877380358L), fileTransferSession.filesInfo[i].fileSize);
						filesInfo.put(StringDecoder.decode(1039611067222674694L), fileTransferSession.filesInfo[i].fileName);
						filesInfo.put(StringDecoder.decode(1039611028567969030L), uri);
						filesInfo.put(StringDecoder.decode(1039610994208230662L), fileTransferSession.filesInfo[i].transferState);
						filesInfo.put(StringDecoder.decode(1039610934078688518L), fileTransferSession.filesInfo[i].progress);
						jArrayFilesInfo.put(i, filesInfo);
					}
				}
			}
			else
			{
				// Non-session data still gets a files array holding one placeholder entry of zeros
				// and StringDecoder strings. Because the count is written as 0, fromString never
				// reads that entry.
				JSONObject filesInfo = new JSONObject();
				filesInfo.put(StringDecoder.decode(1039610895423982854L), 0);
				filesInfo.put(StringDecoder.decode(1039610869654179078L), 0);
				filesInfo.put(StringDecoder.decode(1039610839589408006L), 0);
				filesInfo.put(StringDecoder.decode(1039610800934702342L), StringDecoder.decode(1039610762279996678L));
				filesInfo.put(StringDecoder.decode(1039610757985029382L), StringDecoder.decode(1039610723625291014L));
				filesInfo.put(StringDecoder.decode(1039610719330323718L), 0);
				filesInfo.put(StringDecoder.decode(1039610659200781574L), 0);
				jArrayFilesInfo.put(0, filesInfo);
			}
			
			jsonFileTransferSession.put(StringDecoder.decode(1039610620546075910L), sessionId);
			jsonFileTransferSession.put(StringDecoder.decode(1039610577596402950L), numOfFiles);
			jsonFileTransferSession.put(StringDecoder.decode(1039610530351762694L), transferType);
			jsonFileTransferSession.put(StringDecoder.decode(1039610474517187846L), uploadPath);
			jsonFileTransferSession.put(StringDecoder.decode(1039610427272547590L), jArrayFilesInfo);
			
			jsonData.put(StringDecoder.decode(1039610354258103558L), jsonFileTransferSession);
			
			json.put(StringDecoder.decode(1039610251178888454L), jsonData);
		}
		catch (Exception ex)
		{
			Logger.error(StringDecoder.decode(1039610208229215494L), StringDecoder.decode(1039610105150000390L), ex);
			return StringDecoder.decode(1039610019250654470L);
		}
		
		return json.toString();
	}
}

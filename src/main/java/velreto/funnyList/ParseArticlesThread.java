/*
 * Stores a downloaded article package for UpdateActivity on a worker thread. The JSON array in the
 * bytes is walked in order, and each article gets the next free id of its type and decrypted
 * content. All inserts and the new database version run in one transaction. On success the handler
 * receives updateFinish; any exception rolls the transaction back and sends downloadError.
 */
package velreto.funnyList;

import android.os.Bundle;
import android.os.Message;

import velreto.crypto.TextCipher;

import org.json.JSONArray;
import org.json.JSONObject;

final class ParseArticlesThread extends Thread {
	final UpdateActivity activity;
	private byte[] data;
	
	protected ParseArticlesThread(UpdateActivity updateActivity, byte[] data){
		activity = updateActivity;
		this.data = data;
				        
	}
	
	@Override
	public final void run(){
		
		try{
			
			// The next id for each type is the type's base plus the count already stored; e.g.
			// with 42 type-1 articles stored, the first new one gets 10043.
			long jokeId = 10001 + activity.database.countArticles(activity, 1);
	    	
	    	long wittyId = 20001 + activity.database.countArticles(activity, 2);
	    
	    	long storyId = 30001 + activity.database.countArticles(activity, 3);
	    	
	    	long savvyId = 100001 + activity.database.countArticles(activity, 10);
	    	
	    	long justId = 110001 + activity.database.countArticles(activity, 11);
	    	
	    	long loveId = 120001 + activity.database.countArticles(activity, 12);
	    	
	    	long loreId = 130001 + activity.database.countArticles(activity, 13);
	    	
	    	long warnId = 140001 + activity.database.countArticles(activity, 14);
	    	
	    	// the package is stored whole or not at all
	    	activity.database.getDatabase().beginTransaction();
			
	    	// The bytes are decoded with the platform default charset. Each element must be an
	    	// object with articleType, title, content and author, since a missing field makes
	    	// getString throw and rolls back the whole package.
	    	JSONArray articleArray = new JSONArray(new String(data));
			
			int dataLength = articleArray.length();
			
			int index = 0;
			
			while(index < dataLength){
				JSONObject articleObject = articleArray.getJSONObject(index);
				
				index++;
				
				// articleType is read as a string and parsed, so a non-numeric value throws. A
				// type with no case is skipped without using up an id.
				switch(Integer.valueOf(articleObject.getString("articleType"))){
					
					case 1:
						// Content is decrypted before insert; if decrypt throws, the whole package
						// is rolled back like any other failure.
						activity.database.addArticle(activity, jokeId, articleObject.getString("title"), TextCipher.decrypt(articleObject.getString("content"), "CONTENT_KEY"), Integer.valueOf(articleObject.getString("articleType")), articleObject.getString("author"));
						// Advanced only after a successful insert, so the ids of one type stay
						// consecutive in array order.
						++jokeId;
						
						break;
						
					case 2:
						activity.database.addArticle(activity, wittyId, articleObject.getString("title"), TextCipher.decrypt(articleObject.getString("content"), "CONTENT_KEY"), Integer.valueOf(articleObject.getString("articleType")), articleObject.getString("author"));
						++wittyId;
						
						break;
						
					case 3:
						activity.database.addArticle(activity, storyId, articleObject.getString("title"), TextCipher.decrypt(articleObject.getString("content"), "CONTENT_KEY"), Integer.valueOf(articleObject.getString("articleType")), articleObject.getString("author"));
						++storyId;
						
						break;
						
					case 10:
						activity.database.addArticle(activity, savvyId, articleObject.getString("title"), TextCipher.decrypt(articleObject.getString("content"), "CONTENT_KEY"), Integer.valueOf(articleObject.getString("articleType")), articleObject.getString("author"));
						++savvyId;
						
						break;
						
					case 11:
						activity.database.addArticle(activity, justId, articleObject.getString("title"), TextCipher.decrypt(articleObject.getString("content"), "CONTENT_KEY"), Integer.valueOf(articleObject.getString("articleType")), articleObject.getString("author"));
						++justId;
						
						break;
						
					case 12:
						activity.database.addArticle(activity, loveId, articleObject.getString("title"), TextCipher.decrypt(articleObject.getString("content"), "CONTENT_KEY"), Integer.valueOf(articleObject.getString("articleType")), articleObject.getString("author"));
						++loveId;
						
						break;
						
					case 13:
						activity.database.addArticle(activity, loreId, articleObject.getString("title"), TextCipher.decrypt(articleObject.getString("content"), "CONTENT_KEY"), Integer.valueOf(articleObject.getString("articleType")), articleObject.getString("author"));
						++loreId;
						
						break;
						
					case 14:
						activity.database.addArticle(activity, warnId, articleObject.getString("title"), TextCipher.decrypt(articleObject.getString("content"), "CONTENT_KEY"), Integer.valueOf(articleObject.getString("articleType")), articleObject.getString("author"));
						++warnId;
						
						break;
				}
			}
				
			// Written inside the transaction, so the version only advances when every article was
			// stored.
			activity.database.setDbVersion(activity, activity.version);
			
			activity.database.getDatabase().setTransactionSuccessful();
			// endTransaction after setTransactionSuccessful commits; without that flag it rolls
			// back.
			activity.database.getDatabase().endTransaction();
			
        	final Message message = new Message();
        	final Bundle data = new Bundle();
        
        	data.putString("velreto.funnyList.msg", "velreto.funnyList.updateFinish");
        
        	message.setData(data);
        
        	activity.handler.sendMessage(message);
		
		} catch (Exception e){
			
			e.printStackTrace();
			// Ends the open transaction without the success flag, discarding every insert made so
			// far. The guard covers failures that happen before the transaction begins.
			if (activity.database.getDatabase() != null && activity.database.getDatabase().inTransaction())
				activity.database.getDatabase().endTransaction();
			// Lets the user close the progress dialog again, which UpdateHandler made
			// non-cancelable for parsing.
			activity.progressDialog.setCancelable(true);
			// the handler closes the dialog and tells of the failure
			final Message message = new Message();
			final Bundle data = new Bundle();
			data.putString("velreto.funnyList.msg", "velreto.funnyList.downloadError");
			message.setData(data);
			activity.handler.sendMessage(message);
		}
		
		
	}

}

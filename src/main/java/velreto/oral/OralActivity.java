/*
 * Shows a two-level list read from the index XML resource. Each item element becomes a group, and
 * the subItem elements met before that item closes become its children, keeping only their name
 * and file attributes. Tapping a child opens OralContentActivity with that name and file as
 * extras. onChildClick looks children up by group position, so groups and children must stay
 * index-aligned.
 */
package velreto.oral;

import android.app.ExpandableListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import velreto.funnyList.XmlItemParser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;

public class OralActivity extends ExpandableListActivity 
implements View.OnClickListener {
	private OralListAdapter adapter;
	private Button easywordButton = null;

	@Override
	public boolean onChildClick(ExpandableListView parent,
			View v, int groupPosition, int childPosition, long id) {
		// Returns false whether or not an activity was started, leaving the click unconsumed.
		if (children.get(groupPosition).get(childPosition) != null){
			ContentValues child = children.get(groupPosition).get(childPosition);
			Intent i = new Intent();
			// A missing name or file attribute leaves that key absent, so the extra carries null.
			i.putExtra("name", child.getAsString("name"));
			i.putExtra("file", child.getAsString("file"));
			i.setClass(this, OralContentActivity.class);
			startActivity(i);
		}
		 return false;
	}

	@Override
	public void onClick(View v) {
	}

	ArrayList<ContentValues> groups ;
	/**
	 * children.get(g) holds the subItems of groups.get(g), because a list is appended only when an
	 * item closes.
	 */
	ArrayList<List<ContentValues>> children ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oral_list);
		
		easywordButton = (Button)findViewById(R.id.oral_list_easyword);
		easywordButton.setOnClickListener(new EasyWordClickListener(this));
		
		groups = new ArrayList();
		children = new ArrayList();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();  
			XMLReader reader = parser.getXMLReader();
			XmlItemParser indexHandler = new XmlItemParser();
			reader.setContentHandler(indexHandler);
			XmlResourceParser indexXml = getResources().getXml(R.xml.index);
			List list = new ArrayList();
			// each "item" tag is a group; its "subItem" tags become that group's children
			while (indexXml.getEventType() != XmlPullParser.END_DOCUMENT){
				if (indexXml.getEventType() == XmlPullParser.START_TAG){
					if (indexXml.getName().equals("item")){
						ContentValues map = new ContentValues();
						for (int j=0;j<indexXml.getAttributeCount();j++){
							if(indexXml.getAttributeName(j).equals("name")){
								map.put("name", indexXml.getAttributeValue(j));
							}else if(indexXml.getAttributeName(j).equals("file")){
								map.put("file", indexXml.getAttributeValue(j));
							}
						}
						groups.add(map);
					}else if(indexXml.getName().equals("subItem")){
						ContentValues map = new ContentValues();
						for (int j=0;j<indexXml.getAttributeCount();j++){
							if(indexXml.getAttributeName(j).equals("name")){
								map.put("name", indexXml.getAttributeValue(j));
							}else if(indexXml.getAttributeName(j).equals("file")){
								map.put("file", indexXml.getAttributeValue(j));
							}
						}
						list.add(map);
					}
				}else if (indexXml.getEventType() == XmlPullParser.END_TAG){
					// Closing an item commits the collected subItems and starts a fresh list; an
					// item with no subItems gets an empty list, and subItems after the last item
					// closes are never committed.
					if (indexXml.getName().equals("item")){
						children.add(list);
						list = new ArrayList();
					}
				}
				indexXml.next();
			}
			indexXml.close();
			adapter = new OralListAdapter(this,this);
			setListAdapter(adapter);
			getExpandableListView().setOnGroupClickListener(new OralGroupClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

}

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
		if (((List) children.get(groupPosition)).get(childPosition) != null){
			ContentValues child = (ContentValues) ((List) children.get(groupPosition)).get(childPosition);
			Intent i = new Intent();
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
			XmlResourceParser parser1 = getResources().getXml(R.xml.index);
			List list=null;
			list = new ArrayList();
			// each "item" tag is a group; its "subItem" tags become that group's children
			while (parser1.getEventType() != XmlPullParser.END_DOCUMENT){
				if (parser1.getEventType() == XmlPullParser.START_TAG){
					if (parser1.getName().equals("item")){
						ContentValues map = new ContentValues();
						for (int j=0;j<parser1.getAttributeCount();j++){
							if(parser1.getAttributeName(j).equals("name")){
								map.put("name", parser1.getAttributeValue(j));
							}else if(parser1.getAttributeName(j).equals("file")){
								map.put("file", parser1.getAttributeValue(j));
							}
						}
						groups.add(map);
					}else if(parser1.getName().equals("subItem")){
						ContentValues map = new ContentValues();
						for (int j=0;j<parser1.getAttributeCount();j++){
							if(parser1.getAttributeName(j).equals("name")){
								map.put("name", parser1.getAttributeValue(j));
							}else if(parser1.getAttributeName(j).equals("file")){
								map.put("file", parser1.getAttributeValue(j));
							}
						}
						list.add(map);
					}
				}else if (parser1.getEventType() == XmlPullParser.END_TAG){
					if (parser1.getName().equals("item")){
						children.add(list);
						list = new ArrayList();
					}
				}
				parser1.next();
			}
			parser1.close();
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

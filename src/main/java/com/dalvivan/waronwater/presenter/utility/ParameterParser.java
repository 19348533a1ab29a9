/*
 * Reads one of ten raw level-configuration resources into a list of lines, then turns the line for
 * a requested level into a ParameterModel. Each line holds pipe-separated fields and starts with
 * the level number. getConfiguration scans the lines in order and parses the first match. A pSet
 * outside 1 to 10 leaves mData null, so a later getConfiguration throws a NullPointerException.
 */
package com.dalvivan.waronwater.presenter.utility;

import android.content.Context;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.world.model.ParameterModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ParameterParser {

	private List<String> mData;

	public ParameterParser( int pSet, Context pContext ) {
		switch (pSet) {
		case 1:
			mData = readRaw(pContext, R.raw.config1);
			break;

		case 2:
			mData = readRaw(pContext, R.raw.config2);
			break;
			
		case 3:
			mData = readRaw(pContext, R.raw.config3);
			break;
			
		case 4:
			mData = readRaw(pContext, R.raw.config4);
			break;
			
		case 5:
			mData = readRaw(pContext, R.raw.config5);
			break;
			
		case 6:
			mData = readRaw(pContext, R.raw.config6);
			break;
			
		case 7:
			mData = readRaw(pContext, R.raw.config7);
			break;
			
		case 8:
			mData = readRaw(pContext, R.raw.config8);
			break;
			
		case 9:
			mData = readRaw(pContext, R.raw.config9);
			break;
			
		case 10:
			mData = readRaw(pContext, R.raw.config10);
			break;
		}			
	}

	public ParameterModel getConfiguration( int pLevel ) {
		
		ParameterModel result = null;
		
		for( String eachString : mData ) {			
			// Matching on the level plus "|" keeps level 1 from matching the lines of level 10 or
			// 12. It returns null when no line matches or when the matching line is too short.
			if( eachString.startsWith( String.valueOf( pLevel ) + "|" ) ) {
				result = parseString( eachString );
				break;
			}
		}
		
		return result;
	}
	
	private ParameterModel parseString( String pData ) {
		
		ParameterModel result = new ParameterModel();
		
		String[] elements = pData.split( "\\|" );
		// Thirteen fields are required and a fourteenth, the total time, is optional. For
		// "3|1|0.5|..." the level is 3, attack is true and NPC1 is 0.5. A non-numeric field throws
		// NumberFormatException out of getConfiguration.
		if( elements.length >= 13 ) {
		
			result.setLevel( Integer.parseInt( elements[0] ) );
			
			result.setAttack( Integer.parseInt( elements[1] ) == 1 );
			
			result.setNPC1( Float.parseFloat( elements[2] ) );
			result.setNPC2( Float.parseFloat( elements[3] ) );
			
			// Each of these fields is an enemy:friend pair. Anything other than exactly two parts
			// leaves both values at 0, so "70" gives 0 and 0.
			String[] probabilities = elements[4].split( "\\:" );
			result.setProbabilityEnemy1( 0 );
			result.setProbabilityFriend1( 0 );
			if( probabilities.length == 2 ) {
				result.setProbabilityEnemy1( Integer.parseInt( probabilities[0] ) );
				result.setProbabilityFriend1( Integer.parseInt( probabilities[1] ) );
			}
						
			probabilities = elements[5].split( ":" );
			result.setProbabilityEnemy2( 0 );
			result.setProbabilityFriend2( 0 );
			if( probabilities.length == 2 ) {
				result.setProbabilityEnemy2( Integer.parseInt( probabilities[0] ) );
				result.setProbabilityFriend2( Integer.parseInt( probabilities[1] ) );
			}
			
			ArrayList<String> set1 = new ArrayList<String>();
			// Sets are colon lists kept as strings; an empty field gives a list holding one empty
			// string.
			String[] set1Elements = elements[6].split( ":" );
			for( String eachString : set1Elements ) {
				set1.add(eachString);
			}
			result.setSet1(set1);

			ArrayList<String> set2 = new ArrayList<String>();
			String[] set2Elements = elements[7].split( ":" );
			for( String eachString : set2Elements ) {
				set2.add(eachString);
			}
			result.setSet2(set2);
			
			result.setPoints( Integer.parseInt( elements[8] ) );
			result.setTorpedoCount( Integer.parseInt( elements[9] ) );
			result.setAirbombCount( Integer.parseInt( elements[10] ) );			
			result.setHealth( Integer.parseInt( elements[11] ) );
			result.setCycle( Integer.parseInt( elements[12] ) );
						
			if( elements.length > 13 ) {
				result.setTotalTime( Long.parseLong( elements[13] ) );
			}
			
		} else {
			
			result = null;
		}
		
		return result;
	}	 

	private List<String> readRaw( Context pContext, int pResourceId ) {

		List<String> result = new ArrayList<String>();
		
	    InputStream inputStream = pContext.getResources().openRawResource( pResourceId );
	    InputStreamReader inputStreamReader = new InputStreamReader( inputStream );
	    BufferedReader bufferReader = new BufferedReader(inputStreamReader);
	    
	    String bufferString = null;
	    
	    try {
	    
		    // A read error ends the loop, and the lines collected so far are returned.
		    while( ( bufferString = bufferReader.readLine() ) != null ) {
		    	// Blank lines are dropped here, so they never reach parseString.
		    	if( bufferString.length() > 0 ) {
		    		result.add( bufferString );
		    	}
		    }
	    
		    inputStreamReader.close();
		    inputStream.close();
		    bufferReader.close();
		    
	    } catch (IOException e) {
	    }
	    
	    return result;
	}
	
}

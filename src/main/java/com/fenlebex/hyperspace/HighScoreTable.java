/*
 * Fetches, stores and shows the high-score table for one level and difficulty. SendReq sends a
 * score or a fetch request through Comm and puts the table into MODE_WAIT_SGS. On each call, Proc
 * watches that request, parses the reply with ParseScores, and queues DisplayScores or
 * DisplayError onto Global.UIHandler, which build SysText rows in the main activity's hsview. A
 * failed or timed-out request falls back to a local table kept in Prefs under HS_names_ and
 * HS_scores_ keys per level and difficulty, each stored as a newline-joined list. Hide, Show and
 * Destroy act on whichever texts exist, and the dead flag stops queued display work after
 * Destroy_thread.
 */
package com.fenlebex.hyperspace;

import android.widget.RelativeLayout;

class HighScoreTable {
	Comm comm=new Comm();
	/**
	 * numlines is the number of rows shown and stored; the default 7 is replaced by the
	 * constructor.
	 */
	int x,y,h,w,height,level,difficulty,type,numlines=7;
	/**
	 * type holds ENDLEV or MENU and picks the margins and the rank line in DisplayScores.
	 */
	static final int ENDLEV=1,MENU=2;
	/**
	 * Set to 1 by Destroy_thread before its posted Destroy runs, so display work already queued
	 * returns early.
	 */
	int dead=0;
	int waitToDisplay=0;
	/**
	 * Set to 1 by Proc once the request is no longer pending, even while the table is not being
	 * shown.
	 */
	int canDisplay=0;
	
	int totalResults=0;
	/**
	 * Ranks parsed from the reply header; CurrentPos is the 1-based row to flash, 0 for none.
	 */
	int IDrank,SCOrank,TOTrank,CurrentPos=0;
	RelativeLayout.LayoutParams wait_layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	int LayoutSet=0;
	/**
	 * Row buffers with room for 50 entries; ParseScores caps what it fills at numlines, and the
	 * local paths fill exactly numlines.
	 */
	int attrs[]=new int[50];
	int pos[]=new int[50];
	String name[]=new String[50];
	int times[]=new int[50];
	int time,score;
	/**
	 * Deadline in Global.gametime units; Hide and Show turn it into a remaining time and back.
	 */
	long commTimeout;
	/**
	 * 1 from the moment display is queued until DisplayScores finishes, so ShowScores does not
	 * bring back the wait text meanwhile.
	 */
	int inDisplayScores=0;
	int flashnum;
	/**
	 * -1 while a request is out, then 1 if the reply or the local insert marks a new high score,
	 * else 0.
	 */
	int new_hs=0;
	
	
	int active;
	
	/**
	 * Staged Prefs writes from SetLocalScores, written out only by SaveStored while ScoresStored
	 * is 1.
	 */
	String StoredNamesKey;
	String StoredNamesValue;
	String StoredScoresKey;
	String StoredScoresValue;
	

	int scores_displayed;
	int showscore;
		
	/**
	 * Mode 0 means idle: Proc does nothing in it, and DisplayScores_thread and DisplayError_thread
	 * set it so Proc stops acting on the same reply.
	 */
	static final int MODE_WAIT_SGS=10;
	static final int MODE_DISPLAYING=11;
	static final int MODE_ERRORING=12;
	static final int MODE_NOT_DISPLAYING=13;
	
	int mode;
	SysText systext_pos[],systext_name[],systext_time[],systext_wait,titletext,systext_rank,systext_blank;
	/**
	 * When noWaitMsg is nonzero, AddScore and GetScores skip the wait text; WaitMsg clears it.
	 */
	int line_height,font_height,font_width,RED=0xff0000,noWaitMsg=0;
	
	final int title_gap=5;
	
	int ScoresStored=0;
	
	String[] localnames;
	int[] localscores;
	

	
	/**
	 * Splits the height into numlines+1 equal lines after the title gap; e.g. h2=245 with 7 lines
	 * gives (245-5)/8=30 per line and a font height of 28. Text arrays get numlines+1 slots.
	 */
	public HighScoreTable(int x2, int y2, int w2, int h2, int numlines2,int level2,int difficulty2,int type2) {
		
		type=type2;
		mode=0;
		scores_displayed=0;
		showscore=0;
		level=level2;
		difficulty=difficulty2;
		x=x2;
		y=y2;
		w=w2;
		height=h2;
		numlines=numlines2;
		systext_pos=new SysText[numlines+1];
		systext_name=new SysText[numlines+1];
		systext_time=new SysText[numlines+1];
		
		active=1;
		
		line_height=(h2-title_gap)/(numlines+1);
		font_height=line_height-2;
		font_width=font_height;
	}


	/**
	 * Sends the player's score, which also stages the local table via SendReq, and queues the wait
	 * text on the UI handler; the text stays hidden until ShowScores sets showscore.
	 */
	public void AddScore(final int time2,final int score2) {
		time=time2;
		score=score2;
		CurrentPos=0;
		SendReq("SCO",time2,score2,level,difficulty);
		if (noWaitMsg==0) {
			Runnable addUIView = new Runnable()
			{
				public void run()
				{

					SetLayout();
					// The wait colour is opaque red with green 0x22 and a blue part that shrinks
					// with more lines; for 7 lines blue is 255-6*17=153.
					systext_wait=new SysText(400,x,y+line_height*1+title_gap,font_width,font_height,0xFF000000+RED+0x2200+(255-(numlines-1)*17),"[Getting scores from server...]",wait_layout,Global.mainActivity.hsview); 
					if (showscore==0) {systext_wait.Hide();}
				}
			};
			Global.UIHandler.post(addUIView);
		}
	}
	
	/**
	 * Re-enables the wait text and, only while still waiting for the server, posts its creation;
	 * the check is repeated inside the Runnable because the mode may change before it runs.
	 */
	public void WaitMsg() {
		noWaitMsg=0;
		if (mode!=MODE_WAIT_SGS) {return;}
		Runnable addUIView = new Runnable()
		{
			public void run()
			{			
				SetLayout();
				if (active==1 && mode==MODE_WAIT_SGS) {
					systext_wait=new SysText(400,x,y+line_height*1+title_gap,font_width,font_height,0xFF000000+RED+0x2200+(255-(numlines-1)*17),"[Getting scores from server...]",wait_layout,Global.mainActivity.hsview); 
					if (showscore==0) {systext_wait.Hide();}
				}

			}
		};
		Global.UIHandler.post(addUIView);
	}
	
	/**
	 * Requests the world table without sending a score. Unlike AddScore, it creates the wait text
	 * directly rather than posting it, so that work runs on the caller's thread.
	 */
	public void GetScores() {
		CurrentPos=0;
		SendReq("RET",time,score,level,difficulty);
		SetLayout();
		if (noWaitMsg==0) {
			systext_wait=new SysText(400,x,y+line_height*1+title_gap,font_width,font_height,0xFF000000+RED+0x2200+(255-(numlines-1)*17),"[Getting scores from server...]",wait_layout,Global.mainActivity.hsview); 
			if (showscore==0) {systext_wait.Hide();}
		}
	}
	

	
	/**
	 * Marks the table as wanted on screen, which lets Proc act on the reply, and shows the wait
	 * text only if the table is still waiting, not destroyed, and no display is in progress.
	 */
	public void ShowScores(){
		showscore=1;				
		Runnable addUIView = new Runnable()
		{
			public void run()
			{
				if (dead==0 && mode==MODE_WAIT_SGS && inDisplayScores==0)  {
					if (systext_wait!=null) {
						systext_wait.Show();
					}
				}
			}
		};
		Global.UIHandler.post(addUIView);
	}
	
	/**
	 * Loads the local table into the display arrays for the error path. Missing or empty prefs, or
	 * a row count other than numlines, fall back to a built-in seven-row table. CurrentPos becomes
	 * the last row whose score equals the score field, so the player's entry flashes.
	 */
	void PrepareLocalScores() {		
		int error=0,i;
		
			new_hs=0;
			CurrentPos=0;
			String names = Prefs.LoadString("HS_names_"+level+"_"+difficulty);
			String scores = Prefs.LoadString("HS_scores_"+level+"_"+difficulty);
			if (names==null || names=="" || scores==null || scores=="") {error=1;}
			
			String lscores[] = null;
			if (error==0) {
			    localnames = names.split("\n");
			    lscores = scores.split("\n");
			    
			    if (lscores.length!=numlines || localnames.length!=numlines) {error=1;	}
			}
		    
			if (error==1) {
				//initialise vars
				names      ="Voidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner";
				scores     ="10000\n9000\n8000\n7000\n6000\n5000\n4000";
				
			    localnames = names.split("\n");
			    lscores = scores.split("\n");			
			}
			
			localscores=new int[numlines];

			for (i=0;i<numlines;i++) {
				localscores[i]=Integer.parseInt(lscores[i]);
				if (localscores[i]==score) {
					//local res
					CurrentPos=i+1;
				}
			}	
			
			//now put through the results
			for (i=0;i<numlines;i++) {
				pos[i]=i+1;
				name[i] = localnames[i];
				times[i] = localscores[i];
			}	
			
			//done!
			totalResults=numlines;
	}
	
	/**
	 * Works out the new local table but only stages it via StoreNames and StoreScores; nothing
	 * reaches Prefs until SaveStored. ScoresStored records whether the score made the table.
	 */
	void SetLocalScores(String sname, int score) {
		int changed,error,i,j;
		
		//prepare
		CurrentPos=0;
		error=0;
		String names = Prefs.LoadString("HS_names_"+level+"_"+difficulty);
		String scores = Prefs.LoadString("HS_scores_"+level+"_"+difficulty);
		if (names==null || names=="" || scores==null || scores=="") {error=1;}
		
		String lscores[] = null;
		if (error==0) {
		    localnames = names.split("\n");
		    lscores = scores.split("\n");
		    
		    if (lscores.length!=numlines || localnames.length!=numlines) {error=1;	}
		}
	    
		if (error==1) {
			//initialise vars
			names      ="Voidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner";
			scores     ="10000\n9000\n8000\n7000\n6000\n5000\n4000";
			
		    localnames = names.split("\n");
		    lscores = scores.split("\n");			
		}
		
		localscores=new int[numlines];

		for (i=0;i<numlines;i++) {
			localscores[i]=Integer.parseInt(lscores[i]);
		}	
			
		//now establish if this is a new high score and update the array
		changed=0;
		// Inserts before the first lower score. With 10000..4000 and a score of 8500, index 2
		// (8000) is the first lower entry: rows 2..5 shift to 3..6, 4000 drops off, and 8500 takes
		// index 2. An equal score does not displace an entry, so a tie goes below it.
		for (i=0;i<numlines;i++) {
			if (localscores[i]<score) {
				//local res
				//shunt all down
				for (j=numlines-1;j>i;j--) {
					localscores[j]=localscores[j-1];
					localnames[j]=localnames[j-1];
				}
				localscores[i] = score;
				localnames[i] = sname;	
				changed=1;
				break;
			}
		}	
			
		if (changed==1) {
			
			//create names string
			String join = "";
			for (i=0;i<numlines;i++) {
				if (i>0) join += "\n";
				join +=localnames[i];
			}	
			StoreNames("HS_names_"+level+"_"+difficulty,join);
			
			//create scores string
			join = "";
			for (i=0;i<numlines;i++) {
				if (i>0) join += "\n";
				join +=localscores[i];
			}						
			StoreScores("HS_scores_"+level+"_"+difficulty,join);
			
			//done!
			ScoresStored=1;
		} else {
			//no high scores for local table!
			ScoresStored=0;
		}
	}
	
	void StoreNames(String key,String value) {
		StoredNamesKey=key;
		StoredNamesValue=value;
	}
	
	void StoreScores(String key,String value) {
		StoredScoresKey=key;
		StoredScoresValue=value;
	}
	
	/**
	 * Writes the staged table if SetLocalScores found a place for the score, then clears the flag
	 * so a second call writes nothing.
	 */
	void SaveStored() {
		if (ScoresStored==1) {
			Prefs.SaveString(StoredNamesKey,StoredNamesValue);
			Prefs.SaveString(StoredScoresKey,StoredScoresValue);
		}
		ScoresStored=0;
	}
	
	/**
	 * Does the same insertion as SetLocalScores but writes Prefs at once, records the inserted row
	 * in CurrentPos and new_hs, and copies the table into the display arrays.
	 */
	void AddLocalScore(String sname, int score) {
		int changed,error,i,j;
		
		//prepare
		new_hs=0;
		CurrentPos=0;
		error=0;
		String names = Prefs.LoadString("HS_names_"+level+"_"+difficulty);
		String scores = Prefs.LoadString("HS_scores_"+level+"_"+difficulty);
		if (names==null || names=="" || scores==null || scores=="") {error=1;}
		
		String lscores[] = null;
		if (error==0) {
		    localnames = names.split("\n");
		    lscores = scores.split("\n");
		    
		    if (lscores.length!=numlines || localnames.length!=numlines) {error=1;	}
		}
	    
		if (error==1) {
			//initialise vars
			names      ="Voidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner";
			scores     ="10000\n9000\n8000\n7000\n6000\n5000\n4000";
			
		    localnames = names.split("\n");
		    lscores = scores.split("\n");			
		}
		
		localscores=new int[numlines];

		for (i=0;i<numlines;i++) {
			localscores[i]=Integer.parseInt(lscores[i]);

		}	
		
		//now establish if this is a new high score and update the array
		changed=0;
		for (i=0;i<numlines;i++) {
			if (localscores[i]<score) {
				//local res
				//shunt all down
				for (j=numlines-1;j>i;j--) {
					localscores[j]=localscores[j-1];
					localnames[j]=localnames[j-1];
				}
				localscores[i] = score;				
				localnames[i] = sname;	
				changed=1;
				CurrentPos=i+1;
				
				new_hs=1;
				break;
			}
		}	


		// Clears the pending flag so Proc no longer sees a request in progress.
		comm.isPending=0;
		
		//now put through the results
		for (i=0;i<numlines;i++) {
			pos[i]=i+1;
			name[i] = localnames[i];
			times[i] = localscores[i];
		}
		
		
		if (changed==1) {
			//create names string
			String join = "";
			for (i=0;i<numlines;i++) {
				if (i>0) join += "\n";
				join +=localnames[i];
			}	
			Prefs.SaveString("HS_names_"+level+"_"+difficulty,join);
			//create scores string
			join = "";
			for (i=0;i<numlines;i++) {
				if (i>0) join += "\n";
				join +=localscores[i];
			}	
			Prefs.SaveString("HS_scores_"+level+"_"+difficulty,join);
		}
		
		//done!
		totalResults=numlines;

	}

	
	
	/**
	 * Resets the rank and result fields, stages the local table first for a SCO request, then
	 * builds the query and hands it to comm.sendData. Only the local copy of the score is
	 * transformed before sending; the score field keeps its value.
	 */
	public void SendReq(String command,int time,int score,int level,int difficulty) {

		String request="";
		totalResults=0;
		IDrank=0;
		TOTrank=0;
		SCOrank=0;
		new_hs=-1;
		if (command=="SCO") {
			SetLocalScores(Global.playerName,score);
		}
		// The parameter is reassigned here, so the score passed to SetLocalScores above is the
		// untransformed one.
		score=score*3571;
		score = score ^ 0xb8ac93;

		int newPaid=Global.paid;
		String php = "hiscore.php";
		// Global.NewScoreTable picks which server script receives the query.
		if (Global.NewScoreTable==1) {php = "hiscore2.php";}
		if (command=="SCO") {
			request=new String("http://"+Comm.HighScore_IP+"/"+php+"?COM="+command+"&NAM="+Comm.Encode(Global.playerName)+"&SCR="+score+"&LEV="+level+"&DIF="+difficulty+"&ID="+Global.ID+"&PHN="+Global.phone+"&PYD="+newPaid+"&VER=1.32");
		} else if (command=="RET") {
			request=new String("http://"+Comm.HighScore_IP+"/"+php+"?COM="+command+"&LEV="+level+"&DIF="+difficulty+"&ID="+Global.ID+"&PHN="+Global.phone+"&PYD="+newPaid+"&VER=1.32");		
		}
		comm.sendData(request,7000);
		// Proc reports an error if the request is still pending once gametime passes this
		// deadline.
		commTimeout=Global.gametime+8000;
		mode=MODE_WAIT_SGS;
		// Cleared so a flash row left over from an earlier reply is not used.
		flashnum=-1;
	
	}

	/**
	 * Returns to idle mode and clears the pending flag so Proc ignores any reply.
	 */
	public void CancelScoreReq() {
		mode=0;
		comm.isPending=0;
	}

	
	/**
	 * Per-call step driven by mode; does nothing while hidden (active 0).
	 */
	public void Proc() {
		
		int col;

		if (active==0) {return;}
		
		switch (mode) {

		case MODE_WAIT_SGS:

			if (comm.isPending==0) {
				canDisplay=1;
			}

			// Waiting continues until ShowScores has been called; the reply is not read until
			// then.
			if (showscore==0 || waitToDisplay==1) {break;}
							
			if (comm.isPending==0) {
				switch (comm.result) {
				case 1:
					//parse the returned score data
					int error=ParseScores(comm.returnText);
					
					
					//display score or error
					if (error==0) {						
						//scores received okay
						DisplayScores_thread();
					} else {
						//error while receiving data from the server
						DisplayError_thread();
					}
					break;
				// Any result other than 1 counts as a failed request, and the local table is
				// shown.
				default:
					DisplayError_thread();
					break;
				}

			} else {
				//check for timer failure
				if (commTimeout<Global.gametime) { 
					// Timed out: DisplayError_thread sets mode to 0, so this fires only once.
					DisplayError_thread();
				}
			}
			
			break;
			
		case MODE_DISPLAYING:
			if (CurrentPos>0 && CurrentPos<=numlines) {
				//flash the player's entry in a random colour
				col=(int)(Math.random()*16777215.0)-16777216;
				systext_pos[CurrentPos-1].setColour_thread(col);
				systext_name[CurrentPos-1].setColour_thread(col);
				systext_time[CurrentPos-1].setColour_thread(col);
			}
			break;
			
		case MODE_ERRORING:
			break;
			
		case MODE_NOT_DISPLAYING:
			break;
			
		}
		

		
	}
	

	/**
	 * Returns 0 on success, 1 otherwise. E.g. "[res1|12|340|5]0:1:abc:9000=1:2:xyz:8000" gives
	 * new_hs 1, IDrank 12, TOTrank 340, SCOrank 5, two rows, and CurrentPos 2 because the second
	 * row has attribute 1.
	 */
	public int ParseScores(String temp) {
		
		//Expected format:
		//[res<new score flag>|<player rank>|<total ranked>|<score rank>]<attr>:<pos>:<name>:<score>=...
		int err=1;
		
		flashnum=-1;

		if (temp==null) {
			//network connection failed - abort
			err=1;
		} else {
			// BUSY calls leave() on the main activity, then still falls through to the length
			// check, which fails.
			if (temp.compareTo("BUSY")==0) {
				Global.mainActivity.leave();
			}
			if (temp.length()<6) {
				err=1;
			} else {
				
				if (temp.substring(0, 4).compareTo("[res")!=0) { 
					err=1;
				} else {
					
					//identify the various segments
					int sta1=temp.indexOf('|');
					int sta2=temp.indexOf('|',sta1+1);
					int sta3=temp.indexOf('|',sta2+1);
					int sta4=temp.indexOf(']');
					
				
					String stra="";
					stra=temp.substring(sta1+1,sta2);
					if (stra!=null) { if (stra.length()>0) {IDrank=Integer.parseInt(stra);} }

						
					stra=temp.substring(sta2+1,sta3);
					if (stra!=null) { if (stra.length()>0) {TOTrank=Integer.parseInt(stra);} }

					
					stra=temp.substring(sta3+1,sta4);
					if (stra!=null) { if (stra.length()>0) {SCOrank=Integer.parseInt(stra);} }


					int end_header=temp.indexOf(']')+1;
					int end_message=temp.length();
					String info=temp.substring(end_header,end_message);//get just the info

					
					new_hs=0;
					
					// A header with no rows is a valid empty table; DisplayScores then shows the
					// no-results text.
					if (info.length()==0) {
						totalResults=0;
						err=0;
					} else {
						// The character right after "[res" is the new-high-score flag.
						if (temp.substring(4,5).compareTo("1")==0) {
							new_hs=1;
						}
						
						if (!(info.contains("=")) && !(info.contains(":"))) {
							err=1;
						} else {
							if (info.length()>=4) {
								String scarray[]=info.split("=");
								int len=scarray.length;
								
								// Rows past numlines are ignored.
								if (len>numlines) {len=numlines;}
								
								totalResults=0;
								for (int i=0;i<len;i++) {
									// A malformed row returns 1 at once, leaving totalResults at
									// 0; rows before it are written only to the buffers.
									if (!(scarray[i].contains(":"))) {
										return 1;
									}
									String exarray[]=scarray[i].split(":");
									if (exarray.length!=4) {
										return 1;
									}
									attrs[i]=new Integer(exarray[0]).intValue();
									
									// Attribute 1 marks the player's row; flashnum holds its
									// 0-based index and CurrentPos its 1-based position.
									if (attrs[i]==1) {
										flashnum=i;
										CurrentPos=i+1;
									}
									
									pos[i]=new Integer(exarray[1]).intValue();
									// Each name passes through Comm.Decode before storage.
									name[i]=Comm.Decode(exarray[2]);
									times[i]=new Integer(exarray[3]).intValue();
								}
								totalResults=len;
								err=0;
							} else {
								err=1;
							}
						}
					}
				}
			}
		}
		
		return err;
	}

	/**
	 * Hides every text that exists and pauses the timeout. Subtracting gametime turns the deadline
	 * into time remaining, and Show adds the new gametime back. E.g. a deadline of 18000 hidden at
	 * 12000 leaves 6000; shown again at 20000, it becomes 26000.
	 */
	public void Hide() {
		commTimeout-=Global.gametime;
		if (systext_wait!=null) {systext_wait.Hide();}
		
		if (scores_displayed==1) {			
			titletext.Hide();
			int num=numlines;
			if (totalResults<num) {num=totalResults;}
			
			if (systext_blank!=null) {systext_blank.Hide();}
			if (systext_rank!=null) {systext_rank.Hide();}
			for (int i=0;i<num;i++) {
				systext_pos[i].Hide();
				systext_name[i].Hide();
				systext_time[i].Hide();
			}
		}
		
		active=0;						
	}
	
	public void Show() {
		commTimeout+=Global.gametime;
		if (systext_wait!=null) {systext_wait.Show();}
		
		if (scores_displayed==1) {			
			titletext.Show();
			int num=numlines;
			if (totalResults<num) {num=totalResults;}
			
			if (systext_blank!=null) {systext_blank.Show();}
			if (systext_rank!=null) {systext_rank.Show();}
			for (int i=0;i<num;i++) {
				systext_pos[i].Show();
				systext_name[i].Show();
				systext_time[i].Show();
			}
		}
		
		active=1;	
	}

	/**
	 * dead is set at once, before the posted Destroy runs, so DisplayScores calls already queued
	 * do nothing.
	 */
	public void Destroy_thread() {
		dead=1;
		Runnable addUIView = new Runnable()
		{
			public void run()
			{
				Destroy();
			}
		};
		Global.UIHandler.post(addUIView);
	}
	
	/**
	 * Frees the wait text and any displayed rows. The row count uses the same
	 * min(numlines,totalResults) bound as DisplayScores, so only created rows are touched. Leaving
	 * MODE_WAIT_SGS stops Proc from displaying a late reply.
	 */
	public void Destroy() {
		if (systext_wait!=null) {	
			systext_wait.Destroy();
			systext_wait=null;
		}
		
		if (mode==MODE_WAIT_SGS) {
			mode=0;
		}
		
		if (scores_displayed==1) {			
			titletext.Destroy();
			int num=numlines;
			if (totalResults<num) {num=totalResults;}
			
			if (systext_blank!=null) {systext_blank.Destroy();systext_blank=null;}
			if (systext_rank!=null) {systext_rank.Destroy();systext_rank=null;}
			for (int i=0;i<num;i++) {
				systext_pos[i].Destroy();
				systext_name[i].Destroy();
				systext_time[i].Destroy();
			}
		}
		
		scores_displayed=0;
	}
	



	/**
	 * Sets mode 0 first so later Proc calls do not queue a second display, hides the level-end
	 * sign, and posts DisplayScores. inDisplayScores keeps ShowScores from reshowing the wait text
	 * until DisplayScores runs.
	 */
	public void DisplayScores_thread() {
	
		mode=0;
		
		if (Global.hstable!=null && Global.gameWorld.levelend!=null) {Global.gameWorld.levelend.HideWelldoneSign();}
		
		Runnable addUIView = new Runnable()
		{
			public void run()
			{
				DisplayScores();
			}
		};
		Global.UIHandler.post(addUIView);
		
		inDisplayScores=1;
	}
	
	
	
	/**
	 * Chooses hsview's layout once, guarded by LayoutSet. The in-game layout is used only when a
	 * game world with a menu exists and neither the menu nor the options menu is active; otherwise
	 * the plain one is used. Orientation 0 picks landscape.
	 */
	void SetLayout() {

		int ht=Global.mainActivity.hsview.getHeight();
		
		if (LayoutSet!=1) {

			if (Global.gameWorld==null) {
				if (Global.orient==0) {
					Global.mainActivity.hsview.setLayoutParams(Global.mainActivity.hslayout_landscape);										
				} else {
					Global.mainActivity.hsview.setLayoutParams(Global.mainActivity.hslayout_portrait);
				}
			} else {
				if (Global.gameWorld.menu==null) {
					if (Global.orient==0) {
						Global.mainActivity.hsview.setLayoutParams(Global.mainActivity.hslayout_landscape);										
					} else {
						Global.mainActivity.hsview.setLayoutParams(Global.mainActivity.hslayout_portrait);
					}
				} else {
					if (Global.gameWorld.menu.active==1 || Global.gameWorld.optionsmenu.active==1)  {
						if (Global.orient==0) {
							Global.mainActivity.hsview.setLayoutParams(Global.mainActivity.hslayout_landscape);										
						} else {
							Global.mainActivity.hsview.setLayoutParams(Global.mainActivity.hslayout_portrait);
						}
						
					} else {
						if (Global.orient==0) {
							Global.mainActivity.hsview.setLayoutParams(Global.mainActivity.hslayout_landscape_ingame);										
						} else {
							Global.mainActivity.hsview.setLayoutParams(Global.mainActivity.hslayout_portrait_ingame);
						}
					}
				}
			}
			
			wait_layout.addRule(RelativeLayout.CENTER_HORIZONTAL); //will put it at center horizontal
			wait_layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			ht=Global.mainActivity.hsview.getHeight();
						
			// The wait text's top margin is half the view height less 40; e.g. a 480-high view
			// gives 200.
			wait_layout.topMargin=(ht/2)-40;
			LayoutSet=1;
		}	
	}
	
	/**
	 * Builds the table from Global.UIHandler posts: a title, one row of position, name and score
	 * per result, and an optional rank line. MODE_ERRORING, set by DisplayError, means the server
	 * failed, so the local table is loaded and titled as local. Ends in MODE_DISPLAYING so Proc
	 * flashes CurrentPos.
	 */
	public void DisplayScores() {
		String text;
		int col;
		RelativeLayout.LayoutParams layout;
		
		if (dead==1) {return;}
		
		if (Global.hstable!=null && Global.gameWorld.levelend!=null) {Global.gameWorld.levelend.HideWelldoneSign();}
		inDisplayScores=1;
		
		if (systext_wait!=null) {
			systext_wait.Destroy();
			systext_wait=null;
		}
		
		if (LayoutSet==0) {SetLayout();}
		
		// With the options menu open, nothing is built and scores_displayed is not set, so Hide
		// and Show skip the rows.
		if (Global.gameWorld.optionsmenu.active==1) {
			mode=MODE_NOT_DISPLAYING;
			inDisplayScores=0;
			return;
		}
		
		int global=0;
		if (mode!=MODE_ERRORING) {
			global=1;
		} else {
			global=0;
			PrepareLocalScores();
		}
		
		
		text="Level "+level;
		if (difficulty==1) {text+=" ["+Text.easy+"]";}
		if (difficulty==2) {text+=" ["+Text.normal+"]";}
		if (difficulty==3) {text+=" ["+Text.hard+"]";}
		if (difficulty==4) {text+=" ["+Text.insane+"]";}
		if (difficulty==5) {text+=" ["+Text.reverse+"]";}
		if (type==MENU && Res.screensize!=Res.SMALL) {text+=" best";}	
		if (global==0) {
			text+=" local scores:";
		} else {
			text+=" world scores:";
		}
		
		scores_displayed=1;		
				
		layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.BELOW,100);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL); //will put it at center horizontal
		layout.topMargin=y;
		layout.bottomMargin=title_gap;
		
		col=0xFFFF33FF;
		if (global==1) {col=0xDD11DD11;}
		titletext=new SysText(400,x,y,font_width,font_height,col,text,layout,Global.mainActivity.hsview);
		
		int num=numlines;
		if (totalResults<num) {num=totalResults;}
	
		
		// An empty table gets one placeholder line instead of rows.
		if (num==0) {
			layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.BELOW,400);
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layout.leftMargin=30;
			
			systext_blank=new SysText(403,x,y+line_height*1+title_gap,font_width,font_height,0xFF000000+RED+0x2200+(255-(numlines-1)*17),"[Score table has no results yet!]",layout,Global.mainActivity.hsview);
		}
		
		for (int i=0;i<num;i++) {
			layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Each row sits BELOW anchor 400+i*3, the number given to the previous row's position
			// text (400, the title, when i is 0), so the rows stack under the title.
			layout.addRule(RelativeLayout.BELOW,400+i*3);
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layout.leftMargin=30;
			if (type==ENDLEV) {layout.leftMargin=19;}
			// A negative bottom margin on every row but the last packs the rows closer.
			if (i!=num-1) {layout.bottomMargin=-5;}
			// Local rows fade per row: red drops by 0x11 and blue rises by 17, so with 7 lines row
			// 0 is 0xFFFF2299 and row 6 is 0xFF9922FF. World rows raise red from 0x33 by 0x11 per
			// row, with green fixed at 0xBB and blue at 0x11.
			col=0xFF000000+(RED-0x110000*i)+0x2200+(255-(numlines-i-1)*17);
			if (global==1) {col=0xFF000000+(0x330000+0x110000*i)+0xBB00+17;}
			
			systext_pos[i]=new SysText(400+(i+1)*3+0,x,y+(i+1)*line_height+title_gap,font_width,font_height,col,""+pos[i],layout,Global.mainActivity.hsview);
			
			layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.BELOW,400+i*3); 		
			layout.leftMargin=60;
			if (type==ENDLEV) {layout.leftMargin=75;}
			if (i!=num-1) {layout.bottomMargin=-5;}
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			systext_name[i]=new SysText(400+(i+1)*3+1,x+30,y+(i+1)*line_height+title_gap,font_width,font_height,col,name[i],layout,Global.mainActivity.hsview);

			String timestring=""+times[i];
			
			layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.BELOW,400+i*3); 			
			layout.rightMargin=30;
			if (type==ENDLEV) {layout.rightMargin=19;}
			if (i!=num-1) {layout.bottomMargin=-5;}
			layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			systext_time[i]=new SysText(400+(i+1)*3+2,x+230,y+(i+1)*line_height+title_gap,font_width,font_height,col,timestring,layout,Global.mainActivity.hsview);
		}
		
		// The menu version shows a world rank line, or only the total when the player has no rank
		// (IDrank 0).
		if (type==MENU && global==1) {
			//an online table
			
			if (num>0 && TOTrank>0 && IDrank<=TOTrank) {
				
				layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout.addRule(RelativeLayout.BELOW,400+num*3);
				layout.leftMargin=0;
				layout.topMargin=8;
				layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
				if (IDrank==0) {
					systext_rank=new SysText(400+(num+1)*3+1,x+30,y+(num+1)*line_height+title_gap,font_width,font_height,0xFFAAAA33,"Total rankings: "+TOTrank,layout,Global.mainActivity.hsview);
				} else {
					systext_rank=new SysText(400+(num+1)*3+1,x+30,y+(num+1)*line_height+title_gap,font_width,font_height,0xFFAAAA33,"World rank: "+IDrank+" / "+TOTrank,layout,Global.mainActivity.hsview);
				}
			}
			
		} else 
		if (type==ENDLEV && num>0 && TOTrank>0 && IDrank>0 && IDrank<=TOTrank && global==1) {

			text="";
	    	
	    	if (IDrank>0) {
	    		text+="\nPlayer best rank: "+IDrank;
	    	}
			
	    	layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.BELOW,400+num*3);
			if (num<7) {
				layout.topMargin=-16;
			} else {
				layout.topMargin=-20;
			}
			layout.addRule(RelativeLayout.CENTER_HORIZONTAL);

			systext_rank=new SysText(400+(num+1)*3+1,x+30,y+(num+1)*line_height+title_gap,font_width,font_height,0xDD11DD11,text,layout,Global.mainActivity.hsview);
			
		}

	    mode=MODE_DISPLAYING;
	    inDisplayScores=0;

	}
	
	/**
	 * Enters MODE_ERRORING before calling DisplayScores so that it builds the local table;
	 * DisplayScores then sets the mode to MODE_DISPLAYING.
	 */
	public void DisplayError() {
		mode=MODE_ERRORING;
		DisplayScores();
	}

	/**
	 * Sets mode 0 so Proc stops acting, then posts DisplayError to the UI handler.
	 */
	public void DisplayError_thread() {
		mode=0;
		Runnable addUIView = new Runnable()
		{
			
			public void run()
			{
				DisplayError();
			}
		};
		Global.UIHandler.post(addUIView);
	}
	
	

}

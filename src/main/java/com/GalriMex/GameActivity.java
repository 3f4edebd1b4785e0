/*
 * Runs one quiz game screen: it loads the questions, skips those asked in earlier games and
 * shuffles them, then drives a repeating cycle in which a question slides in, its four answers
 * appear one after another, a timer bar fills, and a tap or a timeout closes it.
 * mainQuizzeFunction schedules that cycle on a java.util.Timer, and its steps post their view work
 * to the UI thread with runOnUiThread. A tap scores the question, blinks the choice through
 * Handler messages and ends in submitAnswer, which cancels the pending timers and starts the next
 * cycle at once. The flags, counters and Timer references kept in fields carry the game state
 * between these callbacks and the lifecycle methods. The game ends after the chosen number of
 * questions, or after five wrong taps in the "errors" mode, by sending the totals to
 * FinishGameActivity. A pause request takes effect at the next cycle, and a background task fills
 * four ad slots or shows a fallback banner.
 */
package com.GalriMex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.quizzes.parser.FourAdParser;
import com.quizzes.parser.InactiveQuestionsParser;
import com.quizzes.parser.Question;
import com.quizzes.parser.QuestionsParser;
import com.quizzes.parser.StatisticsParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * All game state lives in fields so that the Timer tasks, blink Handlers, animation listeners and
 * click listeners created inside mainQuizzeFunction can share it from one cycle to the next; the
 * views are looked up once in onCreate and reused by every cycle.
 */
public class GameActivity extends Activity{
	
	/**
	 * parser.questions holds every parsed question; onCreate marks and shuffles it, and
	 * setCurrentQuestion walks it using offsetInQuestionList.
	 */
	QuestionsParser parser;													//Parser koji parsira pitanja iz XML fajla
	/**
	 * Its innactiveQuestionID list is loaded in onCreate, gains one id per asked question in
	 * setCurrentQuestion and is written back in onStop, so later games can skip those questions.
	 */
	InactiveQuestionsParser innactiveQuestionParser;						//Parser za listu neaktivnih (vec postavljenih) pitanja
	
	
	/**
	 * Sound ids returned by snd.load in onCreate and later passed to snd.play; they are usable
	 * only after loading and until snd.unloadAll runs in onDestroy.
	 */
	int wrongAnswerSound;
	int trueAnswerSound;
	int click;
	int showButtonSound;
	int enterScrean;
	int exitScrean;
	SoundManager snd;
	public MediaPlayer mediaPlayer;											//Player za reprodukciju sadrzaja
	
	/**
	 * Filled on the background thread in WorkTask and read later by the ad click listeners; its
	 * list promenjive holds click targets at even positions and image URLs at the odd position
	 * after each.
	 */
	FourAdParser adParser;													//Parser koji parsira Ad podatke iz XML-a
    /**
     * Downloaded in doInBackground and handed to the ImageViews in onPostExecute; a failed
     * download stops the rest, so the images after it stay null.
     */
    Drawable adImage1;														//Prvi Ad drawable
    Drawable adImage2;														//Drugi Ad drawable
    Drawable adImage3;														//Treci Ad drawable
    Drawable adImage4;														//Cetvrti Ad drawable
	
	Typeface tf;															//Default font
	
    ImageView ad1;															//Prva slika kao drzac Ad slike
    ImageView ad2;															//Druga slika kao drzac Ad slike
    ImageView ad3;															//Treca slika kao drzac Ad slike
    ImageView ad4;															//Cetvrta slika kao drzac Ad slike
    
	TextView strike;														//TextView u hederu za broj uzastopnih tacnih odgovora
	TextView points;														//TextView u hederu za trenutni broj poena
	TextView questionNumT;													//Broj trenutnog pitanja
	TextView questionT;														//Tekst trenutnog pitanja
	TextView answerAT;														//Tekst odgovora A
	TextView answerBT;														//Tekst odgovora B
	TextView answerCT;														//Tekst odgovora C
	TextView answerDT;														//Tekst odgovora D
	TextView pointsAT;														//Broj poena za odgovor A
	TextView pointsBT;														//Broj poena za odgovor B
	TextView pointsCT;														//Broj poena za odgovor C
	TextView pointsDT;														//Broj poena za odgovor D
	
    /**
     * Created in code and never added to the layout; only its base, set when the answers become
     * active, is used, and the elapsed answer time is SystemClock.elapsedRealtime() minus that
     * base.
     */
    Chronometer mChronometer;												//Hronometer za merenje vremena potrebnog za davanje odgovora
    
    RelativeLayout headerStatus;											//Layout u hederu koji sadrzi informacije o trenutnom statusu igre
    
    RelativeLayout pointsA;													//Layout sa brojem poena za odgovor A
    RelativeLayout pointsB;													//Layout sa brojem poena za odgovor B
    RelativeLayout pointsC;													//Layout sa brojem poena za odgovor C
    RelativeLayout pointsD;													//Layout sa brojem poena za odgovor D
    
    LinearLayout footer;													//Glavni layout u footer-u aplikacije
    LinearLayout answersL;													//Layout koji u sebi cuva odgovore
    LinearLayout progressBar;												//Layout koji cuva progress bar
    LinearLayout progressBarContainer;										//Layout koji cuva sve progress bar elemente
    LinearLayout progressBarR;												//Layout koji cuva popunjeni deo progress bar-a
    ImageView progressBarI;													//Layout koji sadrzi sliku progress bar-a
    LinearLayout content;													//Glavni layout koji sadrzi sve objekte u igri
    LinearLayout questionTextL;												//Layout koji sadrzi tekst pitanja i sliku/tekst sa pozadine ako postoji
    LinearLayout hederFirstL;												//Layout u hederu koji sadrzi score bar i pause tekst
    ImageView questionBGL;													//Slika pitanja
    LinearLayout questionBGT;												//Layout sa tekstom pitanja
    LinearLayout answerAI;													//Layout slike odgovora A
    LinearLayout answerBI;													//Layout slike odgovora B
    LinearLayout answerCI;													//Layout slike odgovora C
    LinearLayout answerDI;													//Layout slike odgovora D
    LinearLayout answerHoverAL;												//Layout odgovora A koji trepce pri odgovoru
    LinearLayout answerHoverBL;												//Layout odgovora B koji trepce pri odgovoru
    LinearLayout answerHoverCL;												//Layout odgovora C koji trepce pri odgovoru
    LinearLayout answerHoverDL;												//Layout odgovora D koji trepce pri odgovoru
    LinearLayout answerAL;													//Layout odgovora A
    LinearLayout answerBL;													//Layout odgovora B
    LinearLayout answerCL;													//Layout odgovora C
    LinearLayout answerDL;													//Layout odgovora D
    LinearLayout pauseL;													//Layout pauze
    
    /**
     * Task of the main cycle; each run either stages one question or, when paused is set, cancels
     * every timer and shows the pause menu instead.
     */
    public TimerTask changeQuestionTimerTask;								//Timer task koji odradjuje glavni tajming igre
    
    /**
     * These Timers are made anew in every unpaused cycle and cancelled by submitAnswer, the pause
     * branch, the end of the game or onDestroy; a cancelled java.util.Timer cannot be scheduled
     * again and each one keeps its own thread until cancelled, so new ones are needed each time.
     */
    public Timer answerATimer;												//Timer za animaciju pojavljivanja odgovora A
    public Timer answerBTimer;												//Timer za animaciju pojavljivanja odgovora B
    public Timer answerCTimer;												//Timer za animaciju pojavljivanja odgovora C
    public Timer answerDTimer;												//Timer za animaciju pojavljivanja odgovora D
    public Timer contentTimer;												//Timer za promenu sadrzaja nakon izlaska glavnog prozora
    /**
     * Created only when the answers become active, so it is still null before the first question;
     * that is why the tap handlers and onDestroy check it for null before cancelling.
     */
    public Timer progressTimer;												//Timer za animaciju progress bara
    public Timer changeQuestionTimer;										//Timer koji prikazuje trenutno pitanje
    public Timer showQuestionTimer;											//Timer koji prikazuje tekst trenutnog pitanja
    public Timer hederTimer;												//Timer za sklanjanje obavestenja o pauzi u hederu
    
    /**
     * Each slot has its own Animation objects. answerDBackgroundAnimation also carries the
     * listener that starts the question music, because D's background is the last of the four
     * reveals.
     */
    public Animation answerAAnimation;										//Glavna animacija SCALE za odgovor A
    public Animation answerBAnimation;										//Glavna animacija SCALE za odgovor B
    public Animation answerCAnimation;										//Glavna animacija SCALE za odgovor C
    public Animation answerDAnimation;										//Glavna animacija SCALE za odgovor D
    public Animation answerABackgroundAnimation;							//Glavna animacija ALPHA za pozadinu odgovora A
    public Animation answerBBackgroundAnimation;							//Glavna animacija ALPHA za pozadinu odgovora B
    public Animation answerCBackgroundAnimation;							//Glavna animacija ALPHA za pozadinu odgovora C
    public Animation answerDBackgroundAnimation;							//Glavna animacija ALPHA za pozadinu odgovora D
    public Animation contentAnimation;										//Glavna animacija TRANSLATE za sadrzaj, pri ulasku glavnog prozora
    public Animation contentAnimationReverse;								//Glavna animacija REVERSE TRANSLATE za sadrzaj, pri izlasku glavnog prozora
    public Animation headerAnimation;										//Glavna animacija TRANSLATE za header, pri ulasku header prozora
    public Animation headerReverseAnimation;								//Glavna animacija REVERSE TRANSLATE za header, pri izlasku header prozora
    public Animation pauseAnimation;										//Glavna animacija za Pause unos
    public Animation reversePauseAnimation;									//Animacija za izlazak iz pauze
    
    /**
     * Shared by all four point badges; its end listener hides them and submits a correct answer,
     * so the next cycle waits for the badge to finish.
     */
    public Animation pointsAnimation;										//Animacija za prikaz osvojenih poena
    
    /**
     * Display density, used to turn dp into pixels as (int)(dp * scale + 0.5f); at scale 1.5, 42
     * dp becomes 63 px.
     */
    float scale;															//Skaliranje ekrana usled razlicitih pixel vrednosti
    
    /**
     * Set per question in the content step and read by the two tap listeners that switch between
     * the question text and its image.
     */
    boolean tekst=false;													//Boolean za proveru prisustva teksta u pitanju
    boolean slika=false;													//Boolean za proveru prisustva slike u pitanju
    
    public float progressOffset;											//Ofset za progress bar
    /**
     * Width in pixels of the filled part of the bar; progressTimer grows it by one per tick up to
     * (int)(320 * scale + 0.5f), and every new cycle resets it to 0.
     */
    public int progressMaxOffset;											//Trenutna sirina progress bara
    int count=0;
    /**
     * Becomes true only when showQuestionTimer activates the answers, and false again on the first
     * tap or at the next cycle; every tap handler checks it, so a second tap on the same question
     * is ignored.
     */
    boolean canAnswer=false;												//Indikator da li je trenutno u mogucnosti da da odgovor
    boolean answerIsTrue=false;												//Indikator da li je trenutno odgovorio tacno
    boolean isAnswer=false;													//Da li je odgovoreno na trenutno pitanje
    boolean paused=false;													//Da li je stavljena pauza
    
    /**
     * First holds the elapsed milliseconds, then the points derived from them; the blink handler
     * reads it to label the points badge.
     */
    public long answerPoints;												//Broj poena za trenutno pitanje
    /**
     * With 9, the blink messages arrive at 0, 100, ... 800 ms after a tap, and a wrong answer is
     * submitted by the last one.
     */
    public int blinkCount=9;												//Broj treptanja pri odgovoru
    
    /**
     * Starts at -1 so the first cycle raises it to 0; when the content step runs it equals the
     * number of questions already closed, which is also the zero-based index of the question about
     * to be shown.
     */
    int currentQuestionNumber=-1;											//Broj trenutnog pitanja u nizu
    Question currentQuestion;												//Trenutno pitanje
    /**
     * Either the full list size in "errors" mode or the number parsed from gameType; the game ends
     * when currentQuestionNumber reaches it.
     */
    int numberOfQuestions=0;												//Ukupan broj pitanja
    String gameType;														//Tip igre: "errors" (Sudden Death) ili broj pitanja
    
    /**
     * Time the player has to answer once the answers are active. The full cycle period adds the
     * staging delays below: 20100 + 200 + 4 * 200 + 3000 + 500 + 1500 = 26100 ms.
     */
    int changeQuestionDelay = 20100;										//Vreme za prikazivanje pitanja
    int contentInDelay = 500;												//Animacija za pojavljivanje glavnog prozora (sadrzaj, ne i pozadina)
    /**
     * Starts at 0, but mainQuizzeFunction sets it to 1500 before scheduling anything, so every
     * timing offset in a cycle includes 1500 ms for the slide-out.
     */
    int contentOutDelay = 0;												//Animacija za nestajanje glavnog prozora
    int questionTextDelay = 3000;											//Animacija za pojavljivanje teksta sa pitanjem
    int buttonDelay = 200;													//Animacija za pojavljivanje boja odgovora
    int buttonAnimTime = 200;												//Vreme trajanja animacije za pojavljivanje boja odgovora
    int buttonDelayReverse = 200;											//Animacija za nestajanje boje odgovora
    public long totalPoints=0;												//Ukupno zarazeno poena
    public int strikeCount=0;												//Broj uzastopnih tacnih odgovora
    public int strikeWrongCount=0;											//Broj uzastopnih netacnih odgovora
    public int numberOfWrongAnswer=0;										//Broj netacnih odgovora 
    public int numberOfTrueAnswer=0;										//Broj tacnih odgovora
    public int longestStreak=0;												//Najduzi strike
    public int longestWrongStreak=0;											//Najduzi niz netacnih odgovora
    /**
     * Milliseconds summed over measured taps and over timeouts, which the content step charges;
     * the finish step divides it by the number of closed questions to get the average.
     */
    public long totalAnswerTime=0;											//Ukupno vreme potroseno na odgovore
    public long maxPerQuestion=0;											//Maksimalno poena za odgovor
    boolean errorGame=false;												//Provera da li je u pitanju Sudden Death
    
    /**
     * Next position in parser.questions that setCurrentQuestion examines; it goes back to 0 when
     * the list runs out.
     */
    int offsetInQuestionList=0;
    
    /**
     * Set in onCreate from whether a bot name was passed; when true, every tap also rolls a bot
     * answer, and the bot fields go to the finish screen.
     */
    boolean challangeGame=false;											//Indikator da li je u pitanju Challange Mod
    String botName = null;													//Ime bota
    String botAvatar = null;												//Avatar ID
    int botLevel = 0;														//Level bota
    int myLevel = 0;														//Moj level
    /**
     * Grown by generateBotPointsForAnswer; botStrike adds 10 points for each earlier consecutive
     * bot success and is reset by a bot miss.
     */
    long botPoints = 0;														//Broj osvojenih poena bota
    int botStrike = 0;														//Strike za bota
    
    /**
     * Passed on to MenuActivity when the player leaves through the pause menu.
     */
    String name;															//Ime igraca

    /**
     * Builds the screen, loads sounds, reads the game options from the Intent, prepares the
     * question order and animations, and starts the first cycle; the ad task starts early, but its
     * result reaches the views only after this method returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game);
        
        // An empty player, so the isPlaying checks in the first cycle and in onStop have an object
        // before any question music has been created.
        mediaPlayer = new MediaPlayer();
       
        snd = new SoundManager(getApplicationContext());
        // Makes the hardware volume keys control the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
	      
        click = snd.load(R.raw.click);
        
        wrongAnswerSound = snd.load(R.raw.netacanodgovor);
    	trueAnswerSound = snd.load(R.raw.tacanodgovor);
        
        showButtonSound = snd.load(R.raw.zvukpojavljivanjadugmeta);
    	
        enterScrean = snd.load(R.raw.zvukulaskaekrana);
       
        exitScrean = snd.load(R.raw.zvukizlaskaekrana);
	    
        snd.setVolume(100);
        
        // Loaded once from the assets and applied to every text view below.
        tf=Typeface.createFromAsset(getAssets(), "font.ttc");
        mChronometer = new Chronometer(this);
        
        // getExtras is used without a null check, so the Intent must carry extras with at least
        // "game"; "name" and "botName" may be absent and then stay null.
        Bundle receiveBundle=this.getIntent().getExtras();
		gameType=receiveBundle.getString("game");
		
		botName=receiveBundle.getString("botName");
		name=receiveBundle.getString("name");
		// The ad work runs on a background thread; onPostExecute is delivered on the main thread,
		// which cannot happen before this method returns, so ad1 to ad4 are looked up by then.
		new WorkTask().execute();
		
		// A bot name in the extras switches on challenge mode; the bot's avatar and level are read
		// only in that case.
		if(botName == null){
			challangeGame = false;
		}
		else{
			challangeGame = true;
			botAvatar=receiveBundle.getString("botAvatar");
    		botLevel=receiveBundle.getInt("botLevel");
			// The player's level comes from saved statistics and is used only in the bot's chance
			// of a correct answer.
			StatisticsParser statistics = new StatisticsParser(this);
			statistics.loadStatistics();
			myLevel = statistics.s.level;
		}
		
        points=(TextView)findViewById(R.id.pointsT);
        points.setTypeface(tf);
        strike =(TextView)findViewById(R.id.strikeT);
        strike.setTypeface(tf);
        
        scale = getResources().getDisplayMetrics().density;    
        
		parser=new QuestionsParser();
		innactiveQuestionParser=new InactiveQuestionsParser(this);
		// Loads the ids of questions asked in earlier games.
		innactiveQuestionParser.loadinnactiveQuestions();
		
		// A parse failure is only printed; the code below then works with whatever
		// parser.questions holds.
		try {
			parser.parseQuestion(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each stored value is passed to List.get as a position, so this has to run before the
		// shuffle below, while the list is still in parse order; setCurrentQuestion skips every
		// question marked here.
		for(int i=0;i<innactiveQuestionParser.innactiveQuestionID.size();i++){		//Oznacavaju se neaktivna pitanja
			parser.questions.get(innactiveQuestionParser.innactiveQuestionID.get(i)).set=true;
		}
		
		// This shuffled order is the order in which questions are asked; setCurrentQuestion
		// shuffles again only when it runs off the end.
		Collections.shuffle(parser.questions);		//Promesaju se pitanja
		
		// "errors" (any case) selects the mode that ends after five wrong taps; any other value
		// must be a number such as "10", because Integer.valueOf throws NumberFormatException on
		// other text.
		if(gameType.equalsIgnoreCase("errors")){
			numberOfQuestions=parser.questions.size();
			errorGame=true;
		}
		else{
			numberOfQuestions=Integer.valueOf(gameType);
			errorGame=false;
		}
        
        ad1=(ImageView)findViewById(R.id.ad1);
        ad2=(ImageView)findViewById(R.id.ad2);
        ad3=(ImageView)findViewById(R.id.ad3);
        ad4=(ImageView)findViewById(R.id.ad4);
        answersL=(LinearLayout)findViewById(R.id.answersL);
        progressBar=(LinearLayout)findViewById(R.id.progressBar);
        progressBarR=(LinearLayout)findViewById(R.id.progressBarR);
        progressBarI=(ImageView)findViewById(R.id.progressBarImage);
        progressBarContainer=(LinearLayout)findViewById(R.id.progresBarContainer);
        questionTextL=(LinearLayout)findViewById(R.id.questionTextL);
        headerStatus=(RelativeLayout)findViewById(R.id.headerStatus);
        hederFirstL=(LinearLayout)findViewById(R.id.hederFirstL);
        questionBGT=(LinearLayout)findViewById(R.id.questionBGT);
        questionBGL=(ImageView)findViewById(R.id.questionBGL);
        questionT=(TextView)findViewById(R.id.questionT);
        questionT.setTypeface(tf);
        questionNumT=(TextView)findViewById(R.id.questionNumT);
        questionNumT.setTypeface(tf, Typeface.BOLD);
        answerAT=(TextView)findViewById(R.id.answerAT);
        answerAT.setTypeface(tf, Typeface.BOLD);
        answerBT=(TextView)findViewById(R.id.answerBT);
        answerBT.setTypeface(tf, Typeface.BOLD);
        answerCT=(TextView)findViewById(R.id.answerCT);
        answerCT.setTypeface(tf, Typeface.BOLD);
        answerDT=(TextView)findViewById(R.id.answerDT);
        answerDT.setTypeface(tf, Typeface.BOLD);
        pointsAT = (TextView)findViewById(R.id.pointsAT);
        pointsAT.setTypeface(tf, Typeface.BOLD);
        pointsBT = (TextView)findViewById(R.id.pointsBT);
        pointsBT.setTypeface(tf, Typeface.BOLD);
        pointsCT = (TextView)findViewById(R.id.pointsCT);
        pointsCT.setTypeface(tf, Typeface.BOLD);
        pointsDT = (TextView)findViewById(R.id.pointsDT);
        pointsDT.setTypeface(tf, Typeface.BOLD);
        answerAI=(LinearLayout)findViewById(R.id.answerAI);
        answerBI=(LinearLayout)findViewById(R.id.answerBI);
        answerCI=(LinearLayout)findViewById(R.id.answerCI);
        answerDI=(LinearLayout)findViewById(R.id.answerDI);
        answerBL=(LinearLayout)findViewById(R.id.answerBL);
        answerAL=(LinearLayout)findViewById(R.id.answerAL);
        answerCL=(LinearLayout)findViewById(R.id.answerCL);
        answerDL=(LinearLayout)findViewById(R.id.answerDL);
        answerHoverAL=(LinearLayout)findViewById(R.id.answerHoverA);
        answerHoverBL=(LinearLayout)findViewById(R.id.answerHoverB);
        answerHoverCL=(LinearLayout)findViewById(R.id.answerHoverC);
        answerHoverDL=(LinearLayout)findViewById(R.id.answerHoverD);
        pointsA = (RelativeLayout)findViewById(R.id.pointsA);
        pointsB = (RelativeLayout)findViewById(R.id.pointsB);
        pointsC = (RelativeLayout)findViewById(R.id.pointsC);
        pointsD = (RelativeLayout)findViewById(R.id.pointsD);
        content=(LinearLayout)findViewById(R.id.content);
        pauseL=(LinearLayout)findViewById(R.id.pauseL);
        
        
        // The platform click sound is turned off here and on the other buttons, so the only click
        // sound is the one played through snd.
        pauseL.setSoundEffectsEnabled(false);
        // A pause request only sets the flag and shows a notice; the game actually stops at the
        // next run of changeQuestionTimerTask, after the current question has been answered or has
        // timed out.
        pauseL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				snd.play(enterScrean);
				
				paused=true;
				
				// The status content of the header is replaced by the notice;
				// headerReverseAnimation's end listener later puts headerStatus back.
				hederFirstL.removeAllViews();
				
				LinearLayout pausedNotiseL=new LinearLayout(GameActivity.this);
				pausedNotiseL.setGravity(Gravity.CENTER);
				pausedNotiseL.setOrientation(LinearLayout.VERTICAL);
				pausedNotiseL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				TextView pausedNoticeT=new TextView(GameActivity.this);
				pausedNoticeT.setTextColor(Color.WHITE);
				pausedNoticeT.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				pausedNoticeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				pausedNoticeT.setText("The game will be paused after this question");
				
				pausedNotiseL.addView(pausedNoticeT);
				hederFirstL.addView(pausedNotiseL);
				
				hederFirstL.startAnimation(headerAnimation);
				
				// After 2400 ms the notice slides out; the Timer cancels itself so its thread ends
				// after this single run.
				hederTimer = new Timer();
				TimerTask hederTimerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								
								snd.play(exitScrean);
								
								hederFirstL.startAnimation(headerReverseAnimation);
					
								hederTimer.cancel();
								}
						});
					}
				};
				hederTimer.schedule(hederTimerTask, 2400);
				
			}
        });
        
        contentAnimation=AnimationUtils.loadAnimation(this, R.anim.translate);
        contentAnimationReverse=AnimationUtils.loadAnimation(this, R.anim.reversetranslate);
        
        contentAnimationReverse.setAnimationListener(new Animation.AnimationListener(){
            
            // The sound is skipped while currentQuestionNumber is 0, as in the first cycle;
            // otherwise a one-shot Timer plays it 1000 ms after the slide-out starts and then
            // cancels itself.
            public void onAnimationStart(Animation animation) {
            
            	if(currentQuestionNumber!=0){
					final Timer exitSoundTimer = new Timer();
					TimerTask exitSoundTimerTask = new TimerTask() {
						@Override
						public void run() {
							
							snd.play(exitScrean);
			        		
							exitSoundTimer.cancel();
						}
					};
					exitSoundTimer.schedule(exitSoundTimerTask, 1000);
				}
            }
            
            public void onAnimationRepeat(Animation animation) {}
            
            // Keeps the content hidden after the slide-out until the content step makes it visible
            // again for the next question.
            public void onAnimationEnd(Animation animation) {
            	
        		content.setVisibility(View.INVISIBLE);
            }
        });
        
        pointsAnimation=AnimationUtils.loadAnimation(this, R.anim.animation);
        
        pointsAnimation.setAnimationListener(new Animation.AnimationListener(){
                    
            public void onAnimationStart(Animation animation) {}
                    
            public void onAnimationRepeat(Animation animation) {}
                    
            // A correct answer is submitted only here, when the badge animation ends; wrong
            // answers are submitted by the last blink message instead.
            public void onAnimationEnd(Animation animation) {
            	
            	pointsA.setVisibility(View.INVISIBLE);
            	pointsB.setVisibility(View.INVISIBLE);
            	pointsC.setVisibility(View.INVISIBLE);
            	pointsD.setVisibility(View.INVISIBLE);
            	submitAnswer(true);
            }
        });
        
        answerAAnimation=AnimationUtils.loadAnimation(this, R.anim.scale);
        answerABackgroundAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha);
        
        answerBAnimation=AnimationUtils.loadAnimation(this, R.anim.scale);
        answerBBackgroundAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha);
        
        answerCAnimation=AnimationUtils.loadAnimation(this, R.anim.scale);
        answerCBackgroundAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha);
        
        answerDAnimation=AnimationUtils.loadAnimation(this, R.anim.scale);
        answerDBackgroundAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha);
        
        // D's background is the last of the four reveals, at 3000 ms into the cycle, so its end is
        // the point at which the question music is started 800 ms later.
        answerDBackgroundAnimation.setAnimationListener(new Animation.AnimationListener(){
            
            public void onAnimationStart(Animation animation) {}
            
            public void onAnimationRepeat(Animation animation) {}
            
            public void onAnimationEnd(Animation animation) {
            	
            	final Timer soundTimer = new Timer();
            	TimerTask soundTimerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								// A new player is created for each question and stored in
								// mediaPlayer, which the cycle and the click handlers stop.
								// The one before it is released first.
								mediaPlayer.release();
								mediaPlayer=MediaPlayer.create(GameActivity.this,R.raw.zvukzapitanje);
				        		mediaPlayer.start();
				        		soundTimer.cancel();
							}
						});
					}
            	};
            	soundTimer.schedule(soundTimerTask, 800);
            }
        });
        
        pauseAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha_title);
        reversePauseAnimation=AnimationUtils.loadAnimation(this, R.anim.reversealpha_title);
        
        headerAnimation=AnimationUtils.loadAnimation(this, R.anim.header);
        headerReverseAnimation=AnimationUtils.loadAnimation(this, R.anim.reverseheader);
        
        // Whenever the header slides out, it is refilled with headerStatus and slid back in; this
        // is how the pause notice disappears.
        headerReverseAnimation.setAnimationListener(new Animation.AnimationListener(){
            
            public void onAnimationStart(Animation animation) {
            }
            
            public void onAnimationRepeat(Animation animation) {}
            
            public void onAnimationEnd(Animation animation) {
            	
            	// Drops the notice layout; headerStatus was detached by the pause click's
            	// removeAllViews, so it has no parent and can be added back.
            	hederFirstL.removeAllViews();
            	hederFirstL.startAnimation(headerAnimation);
            	hederFirstL.addView(headerStatus);
            }
        });
        
        // Starts the first cycle; its task runs at once, and with isAnswer false and the counter
        // moving from -1 to 0 it shows question 1 without charging a timeout.
        mainQuizzeFunction();
    }
    
    /**
     * Schedules the repeating cycle and, on each unpaused run, the Timers that stage one question.
     * It is called from onCreate, by submitAnswer after every answer and by the resume button,
     * each time with a fresh Timer whose first run is immediate; the previous changeQuestionTimer
     * must be cancelled before, as submitAnswer and the pause branch do, or two cycles would run
     * side by side.
     */
    public void mainQuizzeFunction(){
    	
    	// Set here, so all offsets scheduled below include 1500 ms for the slide-out of the
    	// previous question.
    	contentOutDelay = 1500;
    	
    	progressMaxOffset = 0;
    	progressOffset =  1;

		changeQuestionTimer = new Timer();
    	
		changeQuestionTimerTask = new TimerTask() {
			@Override
			public void run() {
				// paused is read on the timer thread; the pause click and onStop set it and the
				// resume button clears it, and when set the else branch shows the pause menu
				// instead of a question.
				if(!paused){
					runOnUiThread(new Runnable() {
						public void run() {
							
							progressMaxOffset = 0;
								
							// A question still unanswered when the cycle fires has timed out: its
							// bar stops and all answers turn gray before the slide-out.
							if(!isAnswer){
								if(progressTimer != null)
									progressTimer.cancel();
									
								answerPoints=SystemClock.elapsedRealtime()-mChronometer.getBase();
								answerAI.setBackgroundResource(R.drawable.agray);
		    					answerBI.setBackgroundResource(R.drawable.bgray);
		    					answerCI.setBackgroundResource(R.drawable.cgray);
		    					answerDI.setBackgroundResource(R.drawable.dgray);
							}
							
						 	// Stops the question music before the slide-out; the player is
						 	// released and recreated only when the next D reveal ends.
						 	if(mediaPlayer.isPlaying())
						 		mediaPlayer.stop();
						 	content.startAnimation(contentAnimationReverse);
							 
							 currentQuestionNumber++;
							 
							 strike.setText("Streak: "+strikeCount);
							 // Taps are refused from here until showQuestionTimer enables them for
							 // the next question.
							 canAnswer=false;
							 
							 // The content step runs after the 1500 ms slide-out: it settles the
							 // old question and then either ends the game or loads the next one.
							 contentTimer = new Timer();
									
							 TimerTask contentTimerTask = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											
											// A timeout breaks the streak, lengthens the wrong run
											// and is charged the full 20000 ms. Only submitAnswer
											// increments numberOfWrongAnswer, so a timeout does
											// not count toward the five-error end of Sudden Death.
											// The first cycle (counter 0) closes no question.
											if(!isAnswer && currentQuestionNumber!=0){
												strikeCount=0;
												strikeWrongCount++;
												totalAnswerTime+=20000;
												strike.setText("Strike: "+strikeCount);
											}
											// Every answer and timeout comes before a cycle, so the
											// longest wrong run is kept here.
											if(strikeWrongCount>longestWrongStreak)
												longestWrongStreak=strikeWrongCount;
										
											// Reset after the timeout check so the new question
											// starts unanswered.
											isAnswer=false;
											
				    						// With game "10", questions are shown at counter
				    						// values 0 to 9 and the game ends when the counter
				    						// reaches 10; in "errors" mode numberOfQuestions is
				    						// the whole list size, and the five-error test can end
				    						// it sooner.
				    						if (currentQuestionNumber==numberOfQuestions ||
				    						   (errorGame == true && numberOfWrongAnswer == 5)){
				    							
				    							Bundle sendBundle=new Bundle();
				    								
				    							sendBundle.putLong("score", totalPoints);
				    							sendBundle.putLong("maxPerQuestion", maxPerQuestion);
				    							sendBundle.putInt("trueAnswer", numberOfTrueAnswer);
				    							sendBundle.putInt("wrongAnswer", numberOfWrongAnswer);
				    							sendBundle.putInt("longestStrike", longestStreak);
				    							sendBundle.putInt("longestWrongStrike", longestWrongStreak);
				    							sendBundle.putString("game", gameType);
				    							
				    							// The bot's name, level, avatar and score are sent
				    							// only in challenge mode.
				    							if(challangeGame == true){
				    								sendBundle.putString("botName", botName);
				    								sendBundle.putInt("botLevel", botLevel);
				    								sendBundle.putString("botAvatar", botAvatar);
				    								sendBundle.putLong("botPoints", botPoints);
				    							}
				    							
				    							// Integer division first, then conversion to
				    							// seconds: 45500 ms over 5 closed questions gives
				    							// 9100, then 9.1.
				    							double averageAnswerTime = (totalAnswerTime/currentQuestionNumber)/1000.0;
				    							sendBundle.putDouble("averageAnswerTime", averageAnswerTime);
				    							
				    							Intent i=new Intent(GameActivity.this, FinishGameActivity.class);
				    				    		     	        
				    				    		i.putExtras(sendBundle);
				    								
				    						    // The finish screen is opened and this activity
				    						    // finished; the cycle Timers are cancelled so none
				    						    // of their tasks touch these views afterwards.
				    						    startActivityForResult(i,1);
				    						    overridePendingTransition(R.anim.fade, R.anim.hold);
				    						    
				    						    changeQuestionTimer.cancel();
				    						    contentTimer.cancel();
				    						    answerATimer.cancel();
				    						    answerBTimer.cancel();
				    						    answerCTimer.cancel();
				    						    answerDTimer.cancel();
				    						    showQuestionTimer.cancel();
				    						    progressTimer.cancel();
				    						    
				    						    finish();
				    						}
				    						else{
				    							// Picks the next unasked question into
				    							// currentQuestion before any of its fields are read
				    							// below.
				    							setCurrentQuestion();
				    							
				    							// Clears the filled bar left from the previous
				    							// question.
				    							progressBar.removeAllViews();
				    							
				    		            	 	// The counter is zero-based, so the label adds one.
				    		            	 	questionNumT.setText("Question "+(currentQuestionNumber+1));
				    							
				    							answerAI.setBackgroundResource(R.drawable.agray);
				    	        				answerBI.setBackgroundResource(R.drawable.bgray);
				    	        				answerCI.setBackgroundResource(R.drawable.cgray);
				    	        				answerDI.setBackgroundResource(R.drawable.dgray);
				    	        	    		
				    	            		 	questionTextL.setVisibility(View.VISIBLE);
				    							content.setVisibility(View.VISIBLE);
				    							
				    	        	 	 		tekst=false;
				    	        		 		slika=false;
				    							
				    	            		 	// Shuffling changes which slot from A to D holds the
				    	            		 	// true answer; the tap handlers read answers.get(0)
				    	            		 	// to get(3) in this same order, and the code expects
				    	            		 	// at least four answers.
				    	            		 	Collections.shuffle(currentQuestion.answers);
				    	            		 	
				    	        					// The string "none" marks a missing text or image.
				    	        					// When both exist the image branch runs second and
				    	        					// wins, so the image shows first and a tap on it
				    	        					// switches to the text.
				    	        					if(!currentQuestion.questionText.equalsIgnoreCase("none"))
				    	        					{
				    	        						questionT.setText(currentQuestion.questionText);
				    	        						questionBGT.setVisibility(View.VISIBLE);
				    	        						questionBGL.setVisibility(View.GONE);
				    	        						questionTextL.setBackgroundResource(R.drawable.questionbg);
				    	        						tekst=true;
				    	        					}
				    	        					else
				    	        						questionT.setText("");

				    	        					if(!currentQuestion.questionImage.equalsIgnoreCase("none"))
				    	        					{
				    	        						// The image name is looked up as a drawable resource
				    	        						// in this package; getIdentifier returns 0 for a
				    	        						// name it does not find.
				    	        						questionBGL.setImageResource(getResources().getIdentifier(currentQuestion.questionImage, "drawable", getPackageName()));
				    	        						questionBGL.setVisibility(View.VISIBLE);
				    	        						questionTextL.setBackgroundDrawable(null);
				    	        						questionBGT.setVisibility(View.GONE);
				    	        						slika=true;
				    	        					}	   
				    	        					else
				    	        					{
				    	        						questionBGL.setVisibility(View.GONE);
					    	        					questionTextL.setBackgroundResource(R.drawable.questionbg);
					    	        					questionBGL.setImageResource(R.drawable.questionbg);
				    	        					}
				    	            		 	
				    	        					// Tapping the text shows the image when the question
				    	        					// has one, and tapping the image shows the text when
				    	        					// there is one, so both can be viewed.
				    	        					questionBGT.setOnClickListener(new View.OnClickListener(){
				    	        						@Override
				    	        						public void onClick(View v) {
				    	        							if(slika)
				    	        							{
				    	        								questionBGL.setVisibility(View.VISIBLE);
				    		        							questionTextL.setBackgroundDrawable(null);
				    		        							questionBGT.setVisibility(View.GONE);
				    	        							}
				    	        						}
				    	        					});
				    	        	
				    	        					questionBGL.setOnClickListener(new View.OnClickListener(){
				    	        						@Override
				    	        						public void onClick(View v) {
				    	        							if(tekst)
				    	        							{
				    	        								questionBGT.setVisibility(View.VISIBLE);
				    		        							questionBGL.setVisibility(View.GONE);
				    		        							questionTextL.setBackgroundResource(R.drawable.questionbg);
				    	        							}
				    	        						}
				    	        					});

				    	        					// Longer text gets a smaller font: 24 sp by default,
				    	        					// 20 above 115 characters, 18 above 125, 16 above
				    	        					// 145 and 14 above 245. The tests go from the
				    	        					// longest bound down, so 130 characters gives 18 sp.
				    	        					questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				    	        					if(currentQuestion.questionText.length()>245)
		    	        							questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		    	        						else if(currentQuestion.questionText.length()>145)
		    	        							questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    	        						else if(currentQuestion.questionText.length()>125)
		    	        							questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		    	        						else if(currentQuestion.questionText.length()>115)
		    	        							questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				    	        					// Size and padding are reset for every question
				    	        					// before the length tests, because the views keep
				    	        					// whatever the previous question set.
				    	        					answerAT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				    	        					answerAT.setPadding(0, 0, 0, 0);
				    	        					answerBT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				    	        					answerBT.setPadding(0, 0, 0, 0);
				    	        					answerCT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				    	        					answerCT.setPadding(0, 0, 0, 0);
				    	        					answerDT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				    	        					answerDT.setPadding(0, 0, 0, 0);
				    	        					
				    	        					
				    	        					answerAT.setText(currentQuestion.answers.get(0).answerText);
				    	        					answerBT.setText(currentQuestion.answers.get(1).answerText);
				    	        					answerCT.setText(currentQuestion.answers.get(2).answerText);
				    	        					answerDT.setText(currentQuestion.answers.get(3).answerText);
		    	        							
		    	        							// Answers longer than 24 characters get 16 sp and a
		    	        							// left padding of 42 dp, turned into pixels with
		    	        							// scale.
		    	        							if(currentQuestion.answers.get(0).answerText.length()>24){
		    	        								answerAT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    	        								answerAT.setPadding((int)(42 * scale + 0.5f), 0, 0, 0);
		    	        							}
		    	        							if(currentQuestion.answers.get(1).answerText.length()>24){
		    	        								answerBT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    	        								answerBT.setPadding((int)(42 * scale + 0.5f), 0, 0, 0);
		    	        							}
		    	        							if(currentQuestion.answers.get(2).answerText.length()>24){
		    	        								answerCT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    	        								answerCT.setPadding((int)(42 * scale + 0.5f), 0, 0, 0);
		    	        							}
		    	        							if(currentQuestion.answers.get(3).answerText.length()>24){
		    	        								answerDT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    	        								answerDT.setPadding((int)(42 * scale + 0.5f), 0, 0, 0);
		    	        							}
				    	        					
				    	            		 	
				    	        					// The answer rows stay hidden until their reveal
				    	        					// timers run, and the question text until
				    	        					// showQuestionTimer runs.
				    	        					answerAL.setVisibility(View.INVISIBLE);
					    							answerBL.setVisibility(View.INVISIBLE);
					    							answerCL.setVisibility(View.INVISIBLE);
					    							answerDL.setVisibility(View.INVISIBLE);
					    			    		 	questionT.setVisibility(View.INVISIBLE);
					    							content.startAnimation(contentAnimation);
					    			    			
					    							snd.play(enterScrean);
				    						}
										}
									});
								}
							};
							contentTimer.schedule(contentTimerTask, contentOutDelay);
						}
					});
					
					// Reveal times count from the start of the cycle: A at 200 + 200 + 500 + 1500
					// = 2400 ms, then B, C and D follow 200 ms apart at 2600, 2800 and 3000 ms.
					// These Timers are created on the timer thread, during the cycle's run.
					answerATimer = new Timer();
					TimerTask answerATimerTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									snd.play(showButtonSound);
									
									answerAI.setVisibility(View.VISIBLE);
									answerAL.setVisibility(View.VISIBLE);
					    			answerAI.startAnimation(answerAAnimation);
					    			answerAL.startAnimation(answerABackgroundAnimation);
								}
							});
						}
					};
					answerATimer.schedule(answerATimerTask, buttonDelay + buttonAnimTime + contentInDelay + contentOutDelay);
					
					answerBTimer = new Timer();
					TimerTask answerBTimerTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									snd.play(showButtonSound);
									
									answerBI.setVisibility(View.VISIBLE);
									answerBL.setVisibility(View.VISIBLE);
					    			answerBI.startAnimation(answerBAnimation);
					    			answerBL.startAnimation(answerBBackgroundAnimation);
								}
							});
						}
					};
					answerBTimer.schedule(answerBTimerTask, buttonDelay + (buttonAnimTime*2) + contentInDelay + contentOutDelay);
					
					answerCTimer = new Timer();
					TimerTask answerCTimerTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									snd.play(showButtonSound);
									
									answerCI.setVisibility(View.VISIBLE);
									answerCL.setVisibility(View.VISIBLE);
					    			answerCI.startAnimation(answerCAnimation);
					    			answerCL.startAnimation(answerCBackgroundAnimation);
								}
							});
						}
					};
					answerCTimer.schedule(answerCTimerTask, buttonDelay + (buttonAnimTime*3) + contentInDelay + contentOutDelay);
					
					answerDTimer = new Timer();
					TimerTask answerDTimerTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									snd.play(showButtonSound);
									
									answerDI.setVisibility(View.VISIBLE);
									answerDL.setVisibility(View.VISIBLE);
					    			answerDI.startAnimation(answerDAnimation);
					    			answerDL.startAnimation(answerDBackgroundAnimation);
								}
							});
						}
					};
					answerDTimer.schedule(answerDTimerTask, buttonDelay + (buttonAnimTime*4) + contentInDelay + contentOutDelay);
					
					// The answers become active at 200 + 800 + 3000 + 500 + 1500 = 6000 ms into
					// the cycle, which leaves 26100 - 6000 = 20100 ms before the next cycle closes
					// the question.
					showQuestionTimer = new Timer();
					TimerTask showQuestionTimerTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									
									// The bar grows one pixel per tick with a period of (int)(61 /
									// scale) ms and stops at (int)(320 * scale + 0.5f) px; at
									// scale 2 that is 640 ticks of 30 ms, about 19.2 s, just
									// inside the 20100 ms answer window.
									progressTimer = new Timer();
									TimerTask progressTimerTask = new TimerTask() {
										@Override
										public void run() {
											runOnUiThread(new Runnable() {
												public void run() {
													// The bar is rebuilt on each tick by removing
													// progressBarR and adding it back with the new
													// width.
													progressBar.removeAllViews();
													progressBarI.setImageResource(R.drawable.menuemptytimer1);
													LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressMaxOffset,LinearLayout.LayoutParams.MATCH_PARENT);
													// A narrow bar gets a wider right margin: 4 dp below
													// 40 px, 2 dp below 100 px, 1 dp below 240 px, and
													// none from 240 px on.
													if(progressMaxOffset < 40)
														layoutParams.setMargins(0, 0, (int)(4 * scale + 0.5f), 0);
						    						else if(progressMaxOffset < 100)
						    							layoutParams.setMargins(0, 0, (int)(2 * scale + 0.5f), 0);
						    						else if(progressMaxOffset < 240)
						    							layoutParams.setMargins(0, 0, (int)(1 * scale + 0.5f), 0);
						    						else if(progressMaxOffset < 290)
						    							layoutParams.setMargins(0, 0, 0, 0);
						    						
													progressMaxOffset = progressMaxOffset + 1; 
													// At the cap the width stops growing and the bar
													// image switches to its full version.
													if(progressMaxOffset > (int)(320 * scale + 0.5f)){
														progressMaxOffset = (int)(320 * scale + 0.5f);
														progressBarI.setImageResource(R.drawable.menuemptytimer);
													}
						    						progressBar.addView(progressBarR,layoutParams);
												}
											});
										}
									};
		                        	progressTimer.schedule(progressTimerTask, 0, (int)(61/scale));
									
				    				questionT.setVisibility(View.VISIBLE);
				    				
				    				// Blue backgrounds mark the answers as active; the content
				    				// step had set them gray.
				    				answerAI.setBackgroundResource(R.drawable.ablue);
				    				answerAT.setTextColor(Color.WHITE);
				    				
				    				answerBI.setBackgroundResource(R.drawable.bblue);
									answerBT.setTextColor(Color.WHITE);
				    				
				    				answerCI.setBackgroundResource(R.drawable.cblue);
									answerCT.setTextColor(Color.WHITE);
				    				
				    				answerDI.setBackgroundResource(R.drawable.dblue);
									answerDT.setTextColor(Color.WHITE);
									
									canAnswer=true;
									
									// The chronometer base is set at the same moment taps are
									// allowed, so the measured time counts from when the answers
									// become active.
									mChronometer.setBase(SystemClock.elapsedRealtime());
									mChronometer.start();
								}
							});
						}
					};
					showQuestionTimer.schedule(showQuestionTimerTask, buttonDelay + (buttonAnimTime*4) + questionTextDelay + contentInDelay + contentOutDelay);
					
					// All four tap handlers follow the same order for their slot: stop the music,
					// roll the bot answer in challenge mode, stop the bar, block further taps,
					// score or penalise, gray the other three, then blink the chosen slot and, for
					// a wrong pick, also blink and color the true one. The next cycle is started
					// later by submitAnswer, not here.
					answerAL.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
		   					 if(canAnswer){
		   						 if(mediaPlayer.isPlaying())
		   							mediaPlayer.stop();
		   			   			 	
		   						 // The bot answers only when the player taps; a timeout gives the
		   						 // bot nothing for that question.
		   						 if(challangeGame == true)
		   							 generateBotPointsForAnswer();
								
								if(progressTimer != null)
			   						progressTimer.cancel();
								
		   						 canAnswer=false;
		   						 // isAnswer tells the next cycle not to charge a timeout for this
		   						 // question.
		   						 isAnswer=true;
		   						 
		   						if(currentQuestion.answers.get(0).isTrue){
		   							answerIsTrue=true;
		   							
		   							snd.play(trueAnswerSound);
		   							
		   							answerAI.setBackgroundResource(R.drawable.agreen);
		   							answerPoints=SystemClock.elapsedRealtime()-mChronometer.getBase();
		   							
		   							totalAnswerTime+=answerPoints;
		   							
		   							// Points fall by one every 200 ms with integer division, so an
		   							// answer after 4000 ms scores 100 - 20 = 80 before the streak
		   							// bonus, and one after 20000 ms scores 0.
		   							answerPoints=100-(answerPoints*50)/10000;
		   							// The bonus uses the streak before this answer is counted;
		   							// with 3 earlier correct answers in a row getBonus(0, 3) adds
		   							// 60.
		   							answerPoints+=getBonus(0, strikeCount);
		   							
		   				   			totalPoints=totalPoints+answerPoints;
		   				   			if(answerPoints>maxPerQuestion)
		   								maxPerQuestion=answerPoints;
		   				   			
		   				   			points.setText(String.valueOf(totalPoints)+" pts");
		   				   			
		   				   			// A correct answer extends the streak and ends any wrong run.
		   				   			strikeCount++;
		   				   			strikeWrongCount=0;
		   				   			if(strikeCount>longestStreak)
		   				   				longestStreak=strikeCount;
		   						}
		   						else{
		   				   			snd.play(wrongAnswerSound);
		   							answerAI.setBackgroundResource(R.drawable.ared);
		   							strikeCount=0;
		   							strikeWrongCount++;
		   							answerIsTrue=false;
		   							// A wrong pick still adds its measured time to the total used
		   							// for the average.
		   							totalAnswerTime+=SystemClock.elapsedRealtime()-mChronometer.getBase();
		   						}
														
		   						answerBI.setBackgroundResource(R.drawable.bgray);
		   						answerDI.setBackgroundResource(R.drawable.dgray);
		   						answerCI.setBackgroundResource(R.drawable.cgray);
		   						
		   						answerAT.setTextColor(Color.WHITE);
		   						
		   						// Created in the tap handler on the UI thread, so its messages are
		   						// handled there. Message i arrives at i * 100 ms; even ones light
		   						// the hover, odd ones clear it. At i = 1 a correct answer shows
		   						// its points badge, whose animation end submits the answer; at i =
		   						// 8 a wrong answer is submitted directly.
		   						Handler blinkHandler = new Handler(){ 
		   							public void handleMessage(android.os.Message msg) {
		   								switch(msg.what){
		   									case 0:
		   										answerHoverAL.setBackgroundResource(R.drawable.hover);
		   										break;
		   									case 1: 
		   										answerHoverAL.setBackgroundColor(Color.TRANSPARENT);
		   										break;
		   								 }
		   								if (msg.arg1 == 1 && answerIsTrue){
		   									pointsA.setVisibility(View.VISIBLE);
		   									pointsAT.setText("+" + String.valueOf(answerPoints));
		   									pointsA.startAnimation(pointsAnimation);
		   								}
		   								if (msg.arg1 == (blinkCount-1) && !answerIsTrue)
		   									submitAnswer(false);
		   								super.handleMessage(msg);
		   							}; 
		   						}; 
		   						
		   						// Only for a wrong pick: blinks the slot that holds the true
		   						// answer in step with the first handler and paints it green, so
		   						// the player sees the right choice; the other three slots are
		   						// tested in the order C, B, D.
		   						Handler blinkTrueHandler = null;		   						
		   						if(answerIsTrue == false){
			   						blinkTrueHandler = new Handler(){ 
			   							public void handleMessage(android.os.Message msg) {
			   								switch(msg.what){
			   									case 0:
			   										if(currentQuestion.answers.get(2).isTrue){
			   											answerHoverCL.setBackgroundResource(R.drawable.hover);
			   											answerCI.setBackgroundResource(R.drawable.cgreen);
			   										}
			   										else if(currentQuestion.answers.get(1).isTrue){
			   											answerHoverBL.setBackgroundResource(R.drawable.hover);
			   											answerBI.setBackgroundResource(R.drawable.bgreen);
			   										}
			   										else if(currentQuestion.answers.get(3).isTrue){
			   											answerHoverDL.setBackgroundResource(R.drawable.hover);
			   											answerDI.setBackgroundResource(R.drawable.dgreen);
			   										}
			   										break;
			   									case 1:
			   										if(currentQuestion.answers.get(2).isTrue){
			   											answerHoverCL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										else if(currentQuestion.answers.get(1).isTrue){
			   											answerHoverBL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										else if(currentQuestion.answers.get(3).isTrue){
			   											answerHoverDL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										break;
			   								 }
			   								super.handleMessage(msg);
			   							}; 
			   						}; 
		   						}
		   						for(int i=0; i<blinkCount; i++){
		   							/*change background color*/
		   			   				Message msg = new Message();
		   							if(i%2==0)
		   								msg.what = 0;
		   							else
		   								msg.what = 1;
		   							// arg1 carries the message index, which the handler tests to
		   							// show the badge at 1 and to submit a wrong answer at
		   							// blinkCount - 1.
		   							msg.arg1 = i;
		   							// pauza izmedju 'trepcanja'
		   							blinkHandler.sendMessageDelayed(msg, i * 100);
		   						}
		   						if(answerIsTrue == false){
		   							for(int i=0; i<blinkCount; i++){
			   							/*change background color*/
			   			   				Message msg = new Message();
			   							if(i%2==0)
			   								msg.what = 0;
			   							else
			   								msg.what = 1;
			   							msg.arg1 = i;
			   							// pauza izmedju 'trepcanja'
			   							blinkTrueHandler.sendMessageDelayed(msg, i * 100);
			   						}
		   						}
		   			   		}
				   		}
					});
					// Slot B, index 1, runs the same steps as slot A; on a wrong pick the true
					// answer is looked for among A, C and D.
					answerBL.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
		   					 if(canAnswer){
		   						 if(mediaPlayer.isPlaying())
		   							mediaPlayer.stop();
		   			   			 	
		   						 if(challangeGame == true)
		   							 generateBotPointsForAnswer();
								
								if(progressTimer != null)
			   						progressTimer.cancel();
								
								isAnswer=true;
		   						 canAnswer=false;
		   						if(currentQuestion.answers.get(1).isTrue){
		   							 answerIsTrue=true;
		   							 
		   							snd.play(trueAnswerSound);
		   							
		   							answerBI.setBackgroundResource(R.drawable.bgreen);
									answerPoints=SystemClock.elapsedRealtime()-mChronometer.getBase();
									
									totalAnswerTime+=answerPoints;
									
									// Same scoring as slot A: elapsed milliseconds turn into 100
									// minus one point per 200 ms, plus the bonus for the streak so
									// far.
									answerPoints=100-(answerPoints*50)/10000;
									answerPoints+=getBonus(0, strikeCount);
		   							
		   				   			totalPoints=totalPoints+answerPoints;
		   				   			if(answerPoints>maxPerQuestion)
		   								maxPerQuestion=answerPoints;
		   				   			
		   				   			points.setText(String.valueOf(totalPoints)+" pts");
	
		   				   			strikeCount++;
		   				   			strikeWrongCount=0;
		   				   			if(strikeCount>longestStreak)
		   				   				longestStreak=strikeCount;
		   						}
		   						else{
		   							answerBI.setBackgroundResource(R.drawable.bred);
		   							strikeCount=0;
		   							strikeWrongCount++;
		   							answerIsTrue=false;
		   							totalAnswerTime+=SystemClock.elapsedRealtime()-mChronometer.getBase();
		   							snd.play(wrongAnswerSound);
		   						}
		   						
		   						answerAI.setBackgroundResource(R.drawable.agray);
		   						answerDI.setBackgroundResource(R.drawable.dgray);
		   						answerCI.setBackgroundResource(R.drawable.cgray);
		   						
		   						answerBT.setTextColor(Color.WHITE);
		   						
		   						Handler blinkHandler = new Handler(){ 
		   							public void handleMessage(android.os.Message msg) {
		   								switch(msg.what){
		   									case 0:
		   										answerHoverBL.setBackgroundResource(R.drawable.hover);
		   										break;
		   									case 1: 
		   										answerHoverBL.setBackgroundColor(Color.TRANSPARENT);
		   										break;
		   								 }
		   								// As for slot A, the badge appears on the second message
		   								// and a wrong answer is submitted on the last.
		   								if (msg.arg1 == 1 && answerIsTrue){
		   									pointsB.setVisibility(View.VISIBLE);
		   									pointsBT.setText("+" + String.valueOf(answerPoints));
		   									pointsB.startAnimation(pointsAnimation);
		   								}
		   								if (msg.arg1 == (blinkCount-1) && !answerIsTrue)
		   									submitAnswer(false);
		   								super.handleMessage(msg);
		   							}; 
		   						}; 
		   						
		   						Handler blinkTrueHandler = null;
		   						if(answerIsTrue == false){
			   						blinkTrueHandler = new Handler(){ 
			   							public void handleMessage(android.os.Message msg) {
			   								switch(msg.what){
			   									case 0: 
			   										if(currentQuestion.answers.get(0).isTrue){
			   											answerHoverAL.setBackgroundResource(R.drawable.hover);
					   									answerAI.setBackgroundResource(R.drawable.agreen);
			   										}
			   										else if(currentQuestion.answers.get(2).isTrue){
			   											answerHoverCL.setBackgroundResource(R.drawable.hover);
			   											answerCI.setBackgroundResource(R.drawable.cgreen);
			   										}
			   										else if(currentQuestion.answers.get(3).isTrue){
			   											answerHoverDL.setBackgroundResource(R.drawable.hover);
			   											answerDI.setBackgroundResource(R.drawable.dgreen);
			   										}
	
			   										break;
			   									case 1: 
			   										if(currentQuestion.answers.get(0).isTrue){
				   										answerHoverAL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										else if(currentQuestion.answers.get(2).isTrue){
			   											answerHoverCL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										else if(currentQuestion.answers.get(3).isTrue){
			   											answerHoverDL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										break;
			   								 }
			   								super.handleMessage(msg);
			   							}; 
			   						}; 
		   						}
		   						for(int i=0; i<blinkCount; i++){
		   			   				Message msg = new Message();
		   							if(i%2==0)
		   								msg.what = 0;
		   							else
		   								msg.what = 1;
		   							msg.arg1 = i;
		   							// pauza izmedju 'trepcanja'
		   							blinkHandler.sendMessageDelayed(msg, i * 100);
		   						}	
		   						if(answerIsTrue == false){
		   							for(int i=0; i<blinkCount; i++){
			   							/*change background color*/
			   			   				Message msg = new Message();
			   							if(i%2==0)
			   								msg.what = 0;
			   							else
			   								msg.what = 1;
			   							msg.arg1 = i;
			   							// pauza izmedju 'trepcanja'
			   							blinkTrueHandler.sendMessageDelayed(msg, i * 100);
			   						}
		   						}
				   			}
				   		}
					});
					// Slot C, index 2, runs the same steps as slot A; on a wrong pick the true
					// answer is looked for among A, B and D.
					answerCL.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
		   					 if(canAnswer){
		   						 if(mediaPlayer.isPlaying())
		   							mediaPlayer.stop();
		   			   			 	
		   						 if(challangeGame == true)
		   							 generateBotPointsForAnswer();
								
								if(progressTimer != null)
			   						progressTimer.cancel();
								
								isAnswer=true;
		   						 canAnswer=false;
		   						if(currentQuestion.answers.get(2).isTrue){
		   							answerIsTrue=true;
		   							
		   							snd.play(trueAnswerSound);
		   							
		   							answerCI.setBackgroundResource(R.drawable.cgreen);
									answerPoints=SystemClock.elapsedRealtime()-mChronometer.getBase();
									
									totalAnswerTime+=answerPoints;
									
									// Same scoring as slot A, with the bonus taken from the streak
									// before this answer.
									answerPoints=100-(answerPoints*50)/10000;
									answerPoints+=getBonus(0, strikeCount);
		   							
		   				   			totalPoints=totalPoints+answerPoints;
		   				   			if(answerPoints>maxPerQuestion)
		   								maxPerQuestion=answerPoints;
		   				   			
		   				   			points.setText(String.valueOf(totalPoints)+" pts");
		   				   			
		   				   			strikeCount++;
		   				   			strikeWrongCount=0;
		   				   			if(strikeCount>longestStreak)
		   				   				longestStreak=strikeCount;
		   						}
		   						else{
		   							answerCI.setBackgroundResource(R.drawable.cred);
		   							strikeWrongCount++;
		   							strikeCount=0;	
		   							answerIsTrue=false;
		   							totalAnswerTime+=SystemClock.elapsedRealtime()-mChronometer.getBase();
		   							snd.play(wrongAnswerSound);
		   						}
		   						
		   						answerAI.setBackgroundResource(R.drawable.agray);
		   						answerBI.setBackgroundResource(R.drawable.bgray);
		   						answerDI.setBackgroundResource(R.drawable.dgray);
		   						
		   						answerCT.setTextColor(Color.WHITE);

		   						Handler blinkHandler = new Handler(){
		   							public void handleMessage(android.os.Message msg) {
		   								switch(msg.what){
		   									case 0:
		   										answerHoverCL.setBackgroundResource(R.drawable.hover);
		   										break;
		   									case 1:
		   										answerHoverCL.setBackgroundColor(Color.TRANSPARENT);
		   										break;
		   								 }
		   								// As for slot A, the badge appears on the second message
		   								// and a wrong answer is submitted on the last.
		   								if (msg.arg1 == 1 && answerIsTrue){
		   									pointsC.setVisibility(View.VISIBLE);
		   									pointsCT.setText("+" + String.valueOf(answerPoints));
		   									pointsC.startAnimation(pointsAnimation);
		   								}
		   								if (msg.arg1 == (blinkCount-1) && !answerIsTrue)
		   									submitAnswer(false);
		   								super.handleMessage(msg);
		   							};
		   						};
		   						
		   						Handler blinkTrueHandler = null;
		   						if(answerIsTrue == false){
			   						blinkTrueHandler = new Handler(){ 
			   							public void handleMessage(android.os.Message msg) {
			   								switch(msg.what){
			   									case 0:
			   										if(currentQuestion.answers.get(0).isTrue){
			   											answerHoverAL.setBackgroundResource(R.drawable.hover);
			   											answerAI.setBackgroundResource(R.drawable.agreen);
			   										}
			   										else if(currentQuestion.answers.get(1).isTrue){
			   											answerHoverBL.setBackgroundResource(R.drawable.hover);
			   				   							answerBI.setBackgroundResource(R.drawable.bgreen);
			   										}
			   										else if(currentQuestion.answers.get(3).isTrue){
			   											answerHoverDL.setBackgroundResource(R.drawable.hover);
			   											answerDI.setBackgroundResource(R.drawable.dgreen);
			   										}
			   										break;
			   									case 1:
			   										if(currentQuestion.answers.get(0).isTrue){
				   										answerHoverAL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										else if(currentQuestion.answers.get(1).isTrue){
			   											answerHoverBL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										else if(currentQuestion.answers.get(3).isTrue){
			   											answerHoverDL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										break;
			   								 }
			   								super.handleMessage(msg);
			   							}; 
			   						}; 
		   						}
		   						for(int i=0; i<blinkCount; i++){
		   			   				Message msg = new Message();
		   							if(i%2==0)
		   								msg.what = 0;
		   							else
		   								msg.what = 1;
		   							msg.arg1 = i;
		   							// pauza izmedju 'trepcanja'
		   							blinkHandler.sendMessageDelayed(msg, i * 100);
		   						}
		   						if(answerIsTrue == false){
		   							for(int i=0; i<blinkCount; i++){
			   							/*change background color*/
			   			   				Message msg = new Message();
			   							if(i%2==0)
			   								msg.what = 0;
			   							else
			   								msg.what = 1;
			   							msg.arg1 = i;
			   							// pauza izmedju 'trepcanja'
			   							blinkTrueHandler.sendMessageDelayed(msg, i * 100);
			   						}
		   						}
				   			}
				   		}
					});
					// Slot D, index 3, runs the same steps as slot A; on a wrong pick the true
					// answer is looked for among A, B and C.
					answerDL.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
		   					 if(canAnswer){
		   						 if(mediaPlayer.isPlaying())
		   							mediaPlayer.stop();
		   			   			 	
		   						 if(challangeGame == true)
		   							 generateBotPointsForAnswer();
								
								if(progressTimer != null)
			   						progressTimer.cancel();
								
								isAnswer=true;
		   						 canAnswer=false;
		   						if(currentQuestion.answers.get(3).isTrue){
		   							snd.play(trueAnswerSound);
		   							answerDI.setBackgroundResource(R.drawable.dgreen);
		   							
		   							answerIsTrue=true;
		   							
		   							answerPoints=SystemClock.elapsedRealtime()-mChronometer.getBase();
		   							totalAnswerTime+=answerPoints;
		   							
		   							// Same scoring as slot A: for example 10000 ms gives 100 - 50
		   							// = 50 before the bonus.
		   							answerPoints=100-(answerPoints*50)/10000;
		   							answerPoints+=getBonus(0, strikeCount);
		   							
		   				   			totalPoints=totalPoints+answerPoints;
		   				   			if(answerPoints>maxPerQuestion)
		   								maxPerQuestion=answerPoints;
		   				   			
		   				   			points.setText(String.valueOf(totalPoints)+" pts");
		   				   			
		   				   			strikeCount++;
		   				   			strikeWrongCount=0;
		   				   			if(strikeCount>longestStreak)
		   				   				longestStreak=strikeCount;
		   						}
		   						else{
		   							snd.play(wrongAnswerSound);
		   							answerDI.setBackgroundResource(R.drawable.dred);
		   							strikeCount=0;
		   							strikeWrongCount++;
		   							answerIsTrue=false;
		   							totalAnswerTime+=SystemClock.elapsedRealtime()-mChronometer.getBase();
		   						}
		   						
		   						answerAI.setBackgroundResource(R.drawable.agray);
		   						answerBI.setBackgroundResource(R.drawable.bgray);
		   						answerCI.setBackgroundResource(R.drawable.cgray);
		   						
		   						answerDT.setTextColor(Color.WHITE);
		   						
		   						Handler blinkHandler = new Handler(){
		   							public void handleMessage(android.os.Message msg) {
		   								switch(msg.what){
		   									case 0:
		   										answerHoverDL.setBackgroundResource(R.drawable.hover);
		   										break;
		   									case 1:
		   										answerHoverDL.setBackgroundColor(Color.TRANSPARENT);
		   										break;
		   								 }
		   								// As for slot A, the badge appears on the second message
		   								// and a wrong answer is submitted on the last.
		   								if (msg.arg1 == 1 && answerIsTrue){
		   									pointsD.setVisibility(View.VISIBLE);
		   									pointsDT.setText("+" + String.valueOf(answerPoints));
		   									pointsD.startAnimation(pointsAnimation);
		   								}
		   								if (msg.arg1 == (blinkCount-1) && !answerIsTrue)
		   									submitAnswer(false);
		   								super.handleMessage(msg);
		   							}; 
		   						}; 
		   						
		   						Handler blinkTrueHandler = null;
		   						if(answerIsTrue == false){
			   						blinkTrueHandler = new Handler(){ 
			   							public void handleMessage(android.os.Message msg) {
			   								switch(msg.what){
			   									case 0:
			   										if(currentQuestion.answers.get(0).isTrue){
			   											answerHoverAL.setBackgroundResource(R.drawable.hover);
					   									answerAI.setBackgroundResource(R.drawable.agreen);
			   										}
			   										else if(currentQuestion.answers.get(1).isTrue){
			   											answerHoverBL.setBackgroundResource(R.drawable.hover);
			   											answerBI.setBackgroundResource(R.drawable.bgreen);
			   										}
			   										else if(currentQuestion.answers.get(2).isTrue){
			   											answerHoverCL.setBackgroundResource(R.drawable.hover);
			   											answerCI.setBackgroundResource(R.drawable.cgreen);
			   										}
			   										break;
			   									case 1:
			   										if(currentQuestion.answers.get(0).isTrue){
				   										answerHoverAL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										else if(currentQuestion.answers.get(1).isTrue){
			   											answerHoverBL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										else if(currentQuestion.answers.get(2).isTrue){
			   											answerHoverCL.setBackgroundColor(Color.TRANSPARENT);
			   										}
			   										break;
			   								 }
			   								super.handleMessage(msg);
			   							}; 
			   						}; 
		   						}
		   						for(int i=0; i<blinkCount; i++){
		   			   				Message msg = new Message();
		   							if(i%2==0)
		   								msg.what = 0;
		   							else
		   								msg.what = 1;
		   							msg.arg1 = i;
		   							// pauza izmedju 'trepcanja'
		   							blinkHandler.sendMessageDelayed(msg, i * 100);
		   						}
		   						if(answerIsTrue == false){
		   							for(int i=0; i<blinkCount; i++){
			   							/*change background color*/
			   			   				Message msg = new Message();
			   							if(i%2==0)
			   								msg.what = 0;
			   							else
			   								msg.what = 1;
			   							msg.arg1 = i;
			   							// pauza izmedju 'trepcanja'
			   							blinkTrueHandler.sendMessageDelayed(msg, i * 100);
			   						}
		   						}
				   			}
				   		}
					});
				}
				else{
					
					// The pause branch runs on the timer thread: it cancels every cycle Timer,
					// including the one whose task is running now, so no further cycle starts
					// until resume calls mainQuizzeFunction.
					if(changeQuestionTimer != null)
						changeQuestionTimer.cancel();
					if(contentTimer != null)
						contentTimer.cancel();
					if(answerATimer != null)
						answerATimer.cancel();
					if(answerBTimer != null)
						answerBTimer.cancel();
					if(answerCTimer != null)
						answerCTimer.cancel();
					if(answerDTimer != null)
						answerDTimer.cancel();
					if(showQuestionTimer != null)
						showQuestionTimer.cancel();
					if(progressTimer != null)
						progressTimer.cancel();
					
					runOnUiThread(new Runnable() {
						public void run() {
							
							// removeAllViews detaches questionTextL and answersL; their fields
							// still hold them, so resume can add them back.
							content.removeAllViews();
							progressBarContainer.setVisibility(View.INVISIBLE);
							pauseL.setVisibility(View.INVISIBLE);
							
							points.setVisibility(View.INVISIBLE);
							strike.setVisibility(View.INVISIBLE);
							
							// The question label is saved so resume can restore it; it is final so
							// the resume listener can read it.
							final String quizN = questionNumT.getText().toString();
							
							questionNumT.setText("Quizz paused");
							LinearLayout gamePausedL=new LinearLayout(GameActivity.this);
							gamePausedL.setOrientation(LinearLayout.VERTICAL);
							gamePausedL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
							
							ImageView gamePaused = new ImageView(GameActivity.this);
							gamePaused.setImageResource(R.drawable.title);
							
							gamePausedL.addView(gamePaused);
							
							content.addView(gamePausedL);
							
							LinearLayout buttonL=new LinearLayout(GameActivity.this);
							buttonL.setOrientation(LinearLayout.VERTICAL);
							buttonL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5f));
							
							LinearLayout resumeL=new LinearLayout(GameActivity.this);
							resumeL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							resumeL.setGravity(Gravity.CENTER);
							resumeL.setBackgroundResource(R.drawable.menubtnsmallbg);
							ImageView resumeI = new ImageView(GameActivity.this);
							resumeI.setImageResource(R.drawable.menubtnresume);
							resumeI.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							resumeL.addView(resumeI);
							
							resumeL.setSoundEffectsEnabled(false);
							// Resume clears the pause menu, puts the question layouts back and
							// restarts the cycle; its immediate first run closes the question that
							// was current when the pause took effect, charging a timeout if it had
							// not been answered.
							resumeL.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									
        							snd.play(click);
									
									content.startAnimation(reversePauseAnimation);
									
									// Cleared before mainQuizzeFunction, so its immediate first
									// run takes the question path instead of pausing again.
									paused=false;
									
									progressBarContainer.setVisibility(View.VISIBLE);
									pauseL.setVisibility(View.VISIBLE);
									
									points.setVisibility(View.VISIBLE);
									strike.setVisibility(View.VISIBLE);
									
									questionNumT.setText(quizN);
									
									// The pause menu is removed first, then the text block and the
									// answers are added back in that order.
									content.removeAllViews();
									content.addView(questionTextL);
									content.addView(answersL);
									
									mainQuizzeFunction();
								}
							});
							
							buttonL.addView(resumeL);
							
							LinearLayout restartL=new LinearLayout(GameActivity.this);
							restartL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							restartL.setGravity(Gravity.CENTER);
							restartL.setBackgroundResource(R.drawable.menubtnsmallbg);
							
							ImageView restartI = new ImageView(GameActivity.this);
							restartI.setImageResource(R.drawable.menubtnrestart);
							restartI.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							restartL.addView(restartI);
							
							restartL.setSoundEffectsEnabled(false);
							// Restart opens a new GameActivity with the same game and bot extras
							// and finishes this one; a null botName is passed as null, so a normal
							// game restarts as a normal game.
							restartL.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									
									snd.play(click);
									
		        					Bundle sendBundle=new Bundle();			
		        					
		        					sendBundle.putString("game", gameType);
		        					sendBundle.putString("botName", botName);
		        					sendBundle.putInt("botLevel", botLevel);
		        					sendBundle.putString("botAvatar", botAvatar);
			    		        	Intent i=new Intent(GameActivity.this, GameActivity.class);
			    		        		     	        
			    		        	i.putExtras(sendBundle);
			    							
			    		            startActivityForResult(i,1);
			    		            overridePendingTransition(R.anim.fade, R.anim.hold);
			    		        	
			    		            finish();
								}
							});
							
							buttonL.addView(restartL);
							
							LinearLayout mainMenuL=new LinearLayout(GameActivity.this);
							mainMenuL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							mainMenuL.setGravity(Gravity.CENTER);
							mainMenuL.setBackgroundResource(R.drawable.menubtnsmallbg);
							ImageView mainMenuI = new ImageView(GameActivity.this);
							mainMenuI.setImageResource(R.drawable.menubtnmainmenu);
							mainMenuI.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							mainMenuL.addView(mainMenuI);
							
							mainMenuL.setSoundEffectsEnabled(false);
							// Leaves the game for MenuActivity, passing the player name back, and
							// finishes this activity.
							mainMenuL.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
		        					snd.play(click);

	        						Bundle sendbundle = new Bundle();
	                				sendbundle.putString("name", name);
	        						
			        				Intent i=new Intent(GameActivity.this, MenuActivity.class);
			    		        	i.putExtras(sendbundle);
									startActivityForResult(i,1);
				                    overridePendingTransition(R.anim.fade, R.anim.hold);
				                    finish();
								}
							});
							
							buttonL.addView(mainMenuL);
							
							content.addView(buttonL);
							
							// The pause menu fades in; the resume button plays
							// reversePauseAnimation on the same content layout.
							content.startAnimation(pauseAnimation);
						}
					});
				}
			}
		};
		// First run at 0 ms, then a new cycle every changeQuestionDelay plus the 6000 ms of
		// staging before the answers become active, so each question gets 20100 ms of answer time.
		changeQuestionTimer.schedule(changeQuestionTimerTask, 0, changeQuestionDelay + buttonDelay + (buttonAnimTime*4) + questionTextDelay + contentInDelay + contentOutDelay);
    }
    
    /**
     * Scans forward from offsetInQuestionList for the first question not marked set, records its
     * id and moves the offset past it. When the offset reaches the end, all marks and stored ids
     * are cleared and the list is shuffled again, so every question becomes available once more.
     * The chosen question is not marked, but the offset has already passed it, so it returns only
     * after such a wrap.
     */
    public void setCurrentQuestion(){
    	boolean notFind=true;
  		while(notFind){
  			if(offsetInQuestionList==parser.questions.size()){
  				offsetInQuestionList=0;
  				innactiveQuestionParser.innactiveQuestionID.clear();
  				for(int i=0; i<parser.questions.size(); i++){
  					parser.questions.get(i).set=false;
  				}
  				Collections.shuffle(parser.questions);
  			}
			if(!parser.questions.get(offsetInQuestionList).set){
				currentQuestion=parser.questions.get(offsetInQuestionList);
				// This id is saved by onStop, so later games mark this question as already asked.
				innactiveQuestionParser.innactiveQuestionID.add(parser.questions.get(offsetInQuestionList).id);
				offsetInQuestionList++;
				notFind=false;
			}else{
				offsetInQuestionList++;
			}
  		}
    }
    
    /**
     * Ends the current question: cancels the cycle Timers, counts the answer and starts a new
     * cycle at once through mainQuizzeFunction. It is reached once per tap, from pointsAnimation's
     * end for a correct answer and from the last blink message for a wrong one; progressTimer is
     * not cancelled here because the tap handlers already stop it.
     */
    public void submitAnswer(boolean correct){
    	
    	// Cancelling changeQuestionTimer stops its next periodic run, which would otherwise close
    	// the following question early; the other cancels end those Timers' threads and drop
    	// anything still pending.
    	changeQuestionTimer.cancel();
    	contentTimer.cancel();
    	answerATimer.cancel();
    	answerBTimer.cancel();
    	answerCTimer.cancel();
    	answerDTimer.cancel(); 
    	showQuestionTimer.cancel();
    	
    	if(!correct)
			numberOfWrongAnswer=numberOfWrongAnswer+1;
		else
			numberOfTrueAnswer=numberOfTrueAnswer+1;
					
    	mainQuizzeFunction();
    }
    
    /**
     * Adds count, count - 1, down to 1 onto bonus and multiplies the sum by 10: getBonus(0, 3)
     * goes 3, 5, 6 and returns 60, and in general getBonus(0, n) is 5 * n * (n + 1). count must
     * not be negative, or the recursion never reaches 0.
     */
    public int getBonus(int bonus, int count){	
		return (count == 0 ? bonus*10 : getBonus(bonus+count, --count));
	}
    
    /**
     * The bot answers correctly when a roll from 0 to 100 is below botLevel * 85 / (myLevel + 3)
     * with integer division; for bot level 4 and player level 2 that bound is 68, so 68 of 101
     * rolls succeed. A correct bot answer scores (botLevel * 2 + rollTwo) % 100, with rollTwo from
     * 0 to 50, plus 10 for each earlier consecutive success; a miss resets botStrike.
     */
    public void generateBotPointsForAnswer(){
    	// simulate a bot answer; the chance of a true answer depends on bot and player level
    	int roll = (int)(Math.random()*101);
    	int rollTwo = (int)(Math.random()*51);
    	if(roll < ((botLevel*85)/(myLevel+3))){
    		// bot answer is TRUE
    		int points = (((botLevel*2) + rollTwo) % 100);
    		// handle strike ...
    		points += (botStrike*10);
    		botPoints += points;
    		botStrike++;
    	}
    	else{
    		botStrike = 0;
    	}
    }
   
    /**
     * The analytics session starts only when the string resource flurryEnable equals "DA",
     * ignoring case; onStop tests the same value to end it.
     */
    protected void onStart()
    {
        super.onStart();
        if(getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
        FlurryAgent.onStartSession(this, getString(R.string.flurry));
    }
    
    /**
     * Leaving the screen sets paused, so the next cycle shows the pause menu; the music stops and
     * the ids of asked questions are saved for the next game.
     */
    protected void onStop()
    {
    	super.onStop();
    	paused=true;
    	if(mediaPlayer.isPlaying())
	 		mediaPlayer.stop();
		
    	innactiveQuestionParser.saveInnactiveQuestions();
    	
    	if(getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
    	FlurryAgent.onEndSession(this);
    }
    
    /**
     * Releases the sounds and the player and cancels every Timer that was created; the null checks
     * cover Timers not made yet, such as progressTimer before the first answers appear.
     */
    @Override
	protected void onDestroy(){
		snd.unloadAll();
		
    	if(changeQuestionTimer != null)
    		changeQuestionTimer.cancel();
    	if(contentTimer != null)
    		contentTimer.cancel();
    	if(answerATimer != null)
    		answerATimer.cancel();
    	if(answerBTimer != null)
    		answerBTimer.cancel();
    	if(answerCTimer != null)
    		answerCTimer.cancel();
    	if(answerDTimer != null)
    		answerDTimer.cancel();
    	if(showQuestionTimer != null)
    		showQuestionTimer.cancel();
    	if(progressTimer != null)
    		progressTimer.cancel();
    	mediaPlayer.release();
    	
		super.onDestroy();
	}
    
    /**
     * Makes all answer rows visible again when an activity started from here returns a result.
     */
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
    	
    	answerAI.setVisibility(View.VISIBLE);
		answerBI.setVisibility(View.VISIBLE);
		answerCI.setVisibility(View.VISIBLE);
		answerDI.setVisibility(View.VISIBLE);
		answerAL.setVisibility(View.VISIBLE);
		answerBL.setVisibility(View.VISIBLE);
		answerCL.setVisibility(View.VISIBLE);
		answerDL.setVisibility(View.VISIBLE);
	}
    
    /**
     * Counts the device as online only when a network is connected and a request to a public site
     * completes; it does network I/O, so it is called from WorkTask's background thread.
     */
    public boolean isOnline() {
		ConnectivityManager cm = 
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return testHTTP();
		}
		return false;
	}
    
    /**
     * Any response, whatever its status code, counts as success; only a protocol or I/O failure
     * gives false.
     */
    boolean testHTTP(){
		boolean result = false;
			HttpClient httpClient = new DefaultHttpClient();
			HttpUriRequest request = new HttpPost("http://www.google.com");
			try{
				httpClient.execute(request);
				result = true;
			} catch (ClientProtocolException e){
				result = false;
			} catch (IOException e){
				result = false;
		}
		// This also closes the connection that the unread response holds.
		httpClient.getConnectionManager().shutdown();
		return result;
} 
    /**
     * Fetches the four ads off the UI thread and returns 1 to show them or 0 to show the fallback
     * banner in the footer.
     */
    class WorkTask extends AsyncTask<String, Integer,Integer> {

		protected Integer doInBackground(String... params) {
			
			int retVal = 0;
			// Without a working connection nothing is downloaded and the result is 0.
			if(isOnline() == true){
				adParser=new FourAdParser();
			    try {
					adParser.loadXml();
					} catch (Exception e1) {
					e1.printStackTrace();
					// Without the feed there are no ads to load, so the footer gets the banner.
					return 0;
				}   
				// Odd positions of promenjive hold the image URLs; a failed download is only
				// printed and skips the images after it, yet the result is still 1, so those slots
				// show without an image.
				try {
		            URL url = new URL(adParser.promenjive.get(1));
		            InputStream content = (InputStream)url.getContent();
		            adImage1 = Drawable.createFromStream(content , "src");
		            content.close();
		            
		            url = new URL(adParser.promenjive.get(3));
		            content = (InputStream)url.getContent();
		            adImage2 = Drawable.createFromStream(content , "src");
		            content.close();
		            
		            url = new URL(adParser.promenjive.get(5));
		            content = (InputStream)url.getContent();
		            adImage3 = Drawable.createFromStream(content , "src");
		            content.close();
		            
		            url = new URL(adParser.promenjive.get(7));
		            content = (InputStream)url.getContent();
		            adImage4 = Drawable.createFromStream(content , "src");
		            content.close();
				     } catch (MalformedURLException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        } 
				retVal = 1;
			}
			else
				retVal = 0;
			return retVal;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread once doInBackground returns; 1 shows the four ad slots with
			// their images.
			if(result == 1){		
				ad1.setVisibility(View.VISIBLE);
				ad2.setVisibility(View.VISIBLE);
				ad3.setVisibility(View.VISIBLE);
				ad4.setVisibility(View.VISIBLE);
				
				ad1.setImageDrawable(adImage1);
		        ad2.setImageDrawable(adImage2);
		        ad3.setImageDrawable(adImage3);
		        ad4.setImageDrawable(adImage4);
		        
		        ad1.setSoundEffectsEnabled(false);
		        // Tapping an ad opens the URL at position 0, 2, 4 or 6 of promenjive through an
		        // ACTION_VIEW Intent, normally in a browser.
		        ad1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
						snd.play(click);
						
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
							    Uri.parse(adParser.promenjive.get(0))); 
							startActivity(browserIntent);
					}
		        });
		        ad2.setSoundEffectsEnabled(false);
		        ad2.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
						snd.play(click);
						
		                Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
		        			    Uri.parse(adParser.promenjive.get(2))); 
		        			startActivity(browserIntent);
					}
		        });
		        ad3.setSoundEffectsEnabled(false);
		        ad3.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
						snd.play(click);
						
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					    		Uri.parse(adParser.promenjive.get(4))); 
						startActivity(browserIntent);
					}
			    });
		        ad4.setSoundEffectsEnabled(false);
		        ad4.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
						snd.play(click);
						
		        		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
		            		Uri.parse(adParser.promenjive.get(6))); 
		        		startActivity(browserIntent);	
		        	}
		        });
			}
			else{
				// Offline or without the ad feed: the footer's ad views are removed and replaced
				// by a single banner layout, centered.
				footer=(LinearLayout)findViewById(R.id.footer);
        		footer.removeAllViews();
        		
	            footer.setGravity(Gravity.CENTER);
	            LinearLayout webelinx = new LinearLayout(GameActivity.this);
	            webelinx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            webelinx.setBackgroundResource(R.drawable.webelinx);
	            footer.addView(webelinx);
				}
			}
		}
}

/*
 * Shows a help screen of eighteen question rows, each opening or closing its answer when tapped.
 * onCreate inflates the layout, then bindWidget looks up every row, arrow icon, divider line and
 * answer text by id, setWidget fills a few texts from string resources, and the eighteen row
 * containers get this activity as their click listener. onClick maps the tapped row's id to that
 * row's own Boolean flag and flips it, then shows or hides the row's divider and answer and swaps
 * the arrow drawable to match. The flags are the only state onClick keeps, one per row, and no row
 * affects another.
 */
package com.albeza.bpaybox.more.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.cjs.R;

/**
 * Acts as the click listener for its own rows, so every tap arrives in the single onClick switch
 * below rather than in separate per-row listeners.
 */
public class HelpCenterAct extends BaseAct implements View.OnClickListener
{
	
	/**
	 * 整个布局
	 */
	private RelativeLayout mRlayoutOne,mRlayoutTwo,mRlayoutThree,mRlayoutFour,
	mRlayoutFive,mRlayoutSix,mRlayoutSeven,mRlayoutEight,mRlayoutNine,mRlayoutTen;
	/**
	 * Rows 11 to 18 follow the same pattern as rows one to ten; only their field and id names
	 * switch from words to digits, so row n's layout, icon, line, text and flag all share the same
	 * suffix.
	 */
	private RelativeLayout mRlayout11,mRlayout12,mRlayout13,mRlayout14,
	mRlayout15,mRlayout16,mRlayout17,mRlayout18;

	
	/**
	 * 三角图标
	 */
	private ImageView mIvewOne,mIvewTwo,mIvewThree,mIvewFour,mIvewFive,mIvewSix,
	mIvewSeven,mIvewEight,mIvewNine,mIvewTen;
	/**
	 * Their background drawable is swapped between list_guide_up and list_guide_down in onClick to
	 * show whether the row is open.
	 */
	private ImageView mIvew11,mIvew12,mIvew13,mIvew14,mIvew15,mIvew16,mIvew17,
	mIvew18;
	
	/**
	 * Answer texts for rows one to ten, shown or hidden by onClick; mTxtQuestion17 is different,
	 * holding the question heading of row 17, which setWidget fills from a string resource.
	 */
	private TextView mTxtOne,mTxtTwo,mTxtThree,mTxtFour,mTxtFive,mTxtSix,
	mTxtSeven,mTxtEight,mTxtNine,mTxtTen,mTxtQuestion17;

	/**
	 * 详情
	 */
	private TextView mTxt11,mTxt12,mTxt13,mTxt14,mTxt15,mTxt16,mTxt17,mTxt18;
	
	/**
	 * Open state per row, all starting false, meaning collapsed. onClick branches on these flags
	 * rather than on the views' current visibility, so each starting value has to agree with how
	 * the layout first shows its answer, or the first tap repeats the state already on screen.
	 */
	private Boolean mBOne = false,mBTwo = false,mBThree = false,mBFour = false,
	mBFive = false,mBSix = false,mBSeven = false,mBEight = false,mBNine = false,
	mBTen = false;
	/**
	 * These are boxed Boolean objects, so the initial false values matter: negating a null Boolean
	 * in onClick would throw a NullPointerException on unboxing.
	 */
	private Boolean mB11 = false,mB12 = false,mB13 = false,mB14 = false,
	mB15 = false,mB16 = false,mB17 = false,mB18 = false;
	/**
	 * Divider lines for rows one to ten, shown only while their row is open.
	 */
	private ImageView mLine01,mLine02,mLine03,mLine04,mLine05,mLine06,mLine07,
	mLine08,mLine09,mLine10;
	/**
	 * Divider lines for rows 11 to 18, toggled together with the matching answer text.
	 */
	private ImageView mLine11,mLine12,mLine13,mLine14,mLine15,mLine16,mLine17,
	mLine18;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this call to the base class; without it the activity fails with an
		// exception when it starts.
		super.onCreate(savedInstanceState);
		// Inflating the layout has to come before bindWidget, because findViewById searches only
		// the content view set here and finds nothing before it.
		setContentView(R.layout.help_act);
		// Sets up the screen header through the base class, with the title 帮助, meaning help.
		initHeadLeftAndRight(this,"帮助",true);
		bindWidget();
		// setWidget uses the fields bound just above, so these two calls cannot be swapped.
		setWidget();
		// Listeners are attached only after bindWidget has filled the fields. A row added to the
		// layout also needs a field, a lookup in bindWidget, a line here and a case in onClick, or
		// its taps do nothing.
		mRlayoutOne.setOnClickListener(this);
		mRlayoutTwo.setOnClickListener(this);
		mRlayoutThree.setOnClickListener(this);
		mRlayoutFour.setOnClickListener(this);
		mRlayoutFive.setOnClickListener(this);
		mRlayoutSix.setOnClickListener(this);
		mRlayoutSeven.setOnClickListener(this);
		mRlayoutEight.setOnClickListener(this);
		mRlayoutNine.setOnClickListener(this);
		mRlayoutTen.setOnClickListener(this);
		mRlayout11.setOnClickListener(this);
		mRlayout12.setOnClickListener(this);
		mRlayout13.setOnClickListener(this);
		mRlayout14.setOnClickListener(this);
		mRlayout15.setOnClickListener(this);
		mRlayout16.setOnClickListener(this);
		mRlayout17.setOnClickListener(this);
		mRlayout18.setOnClickListener(this);
	
	}
	
	/**
	 * Looks up every widget of the inflated layout by id and keeps it in a field; each cast
	 * assumes the id names a view of that type, so a changed view type fails here with a
	 * ClassCastException, and an id missing from the layout leaves its field null, so a later call
	 * on it throws.
	 */
	@Override
	public void bindWidget() {
		mRlayoutOne = (RelativeLayout) findViewById(R.id.help_rlayout_one);
		mRlayoutTwo = (RelativeLayout) findViewById(R.id.help_rlayout_two);
		mRlayoutThree = (RelativeLayout) findViewById(R.id.help_rlayout_three);
		mRlayoutFour = (RelativeLayout) findViewById(R.id.help_rlayout_four);
		mRlayoutFive = (RelativeLayout) findViewById(R.id.help_rlayout_five);
		mRlayoutSix = (RelativeLayout) findViewById(R.id.help_rlayout_six);
		mRlayoutSeven = (RelativeLayout) findViewById(R.id.help_rlayout_seven);
		mRlayoutEight = (RelativeLayout) findViewById(R.id.help_rlayout_eight);
		mRlayoutNine = (RelativeLayout) findViewById(R.id.help_rlayout_nine);
		mRlayoutTen = (RelativeLayout) findViewById(R.id.help_rlayout_ten);
		mRlayout11 = (RelativeLayout) findViewById(R.id.help_rlayout_11);
		mRlayout12 = (RelativeLayout) findViewById(R.id.help_rlayout_12);
		mRlayout13 = (RelativeLayout) findViewById(R.id.help_rlayout_13);
		mRlayout14 = (RelativeLayout) findViewById(R.id.help_rlayout_14);
		mRlayout15 = (RelativeLayout) findViewById(R.id.help_rlayout_15);
		mRlayout16 = (RelativeLayout) findViewById(R.id.help_rlayout_16);
		mRlayout17 = (RelativeLayout) findViewById(R.id.help_rlayout_17);
		mRlayout18 = (RelativeLayout) findViewById(R.id.help_rlayout_18);
		// Heading of row 17, bound among the row containers; it is the only question heading with
		// its own field.
		mTxtQuestion17 = (TextView) findViewById(R.id.help_txt_17);
		mIvewOne = (ImageView) findViewById(R.id.help_ivew_one);
		mIvewTwo = (ImageView) findViewById(R.id.help_ivew_two);
		mIvewThree = (ImageView) findViewById(R.id.help_ivew_three);
		mIvewFour = (ImageView) findViewById(R.id.help_ivew_four);
		mIvewFive = (ImageView) findViewById(R.id.help_ivew_five);
		mIvewSix = (ImageView) findViewById(R.id.help_ivew_six);
		mIvewSeven = (ImageView) findViewById(R.id.help_ivew_seven);
		mIvewEight = (ImageView) findViewById(R.id.help_ivew_eight);
		mIvewNine = (ImageView) findViewById(R.id.help_ivew_nine);
		mIvewTen = (ImageView) findViewById(R.id.help_ivew_ten);
		mIvew11 = (ImageView) findViewById(R.id.help_ivew_11);
		mIvew12 = (ImageView) findViewById(R.id.help_ivew_12);
		mIvew13 = (ImageView) findViewById(R.id.help_ivew_13);
		mIvew14 = (ImageView) findViewById(R.id.help_ivew_14);
		mIvew15 = (ImageView) findViewById(R.id.help_ivew_15);
		mIvew16 = (ImageView) findViewById(R.id.help_ivew_16);
		mIvew17 = (ImageView) findViewById(R.id.help_ivew_17);
		mIvew18 = (ImageView) findViewById(R.id.help_ivew_18);
		// Answer texts carry ids ending in _instroduce; each is the view onClick shows or hides
		// for its row.
		mTxtOne = (TextView) findViewById(R.id.help_txt_one_instroduce);
		mTxtTwo = (TextView) findViewById(R.id.help_txt_two_instroduce);
		mTxtThree = (TextView) findViewById(R.id.help_txt_three_instroduce);
		mTxtFour = (TextView) findViewById(R.id.help_txt_four_instroduce);
		mTxtFive = (TextView) findViewById(R.id.help_txt_five_instroduce);
		mTxtSix = (TextView) findViewById(R.id.help_txt_six_instroduce);
		mTxtSeven = (TextView) findViewById(R.id.help_txt_seven_instroduce);
		mTxtEight = (TextView) findViewById(R.id.help_txt_eight_instroduce);
		mTxtNine = (TextView) findViewById(R.id.help_txt_nine_instroduce);
		mTxtTen = (TextView) findViewById(R.id.help_txt_ten_instroduce);
		mTxt11 = (TextView) findViewById(R.id.help_txt_11_instroduce);
		mTxt12 = (TextView) findViewById(R.id.help_txt_12_instroduce);
		mTxt13 = (TextView) findViewById(R.id.help_txt_13_instroduce);
		mTxt14 = (TextView) findViewById(R.id.help_txt_14_instroduce);
		mTxt15 = (TextView) findViewById(R.id.help_txt_15_instroduce);
		mTxt16 = (TextView) findViewById(R.id.help_txt_16_instroduce);
		mTxt17 = (TextView) findViewById(R.id.help_txt_17_instroduce);
		mTxt18 = (TextView) findViewById(R.id.help_txt_18_instroduce);
		
		// Divider ids run line01 to line18 in the same order as the rows, so mLineNN belongs to
		// row NN.
		mLine01 = (ImageView) findViewById(R.id.line01);
		mLine02 = (ImageView) findViewById(R.id.line02);
		mLine03 = (ImageView) findViewById(R.id.line03);
		mLine04 = (ImageView) findViewById(R.id.line04);
		mLine05 = (ImageView) findViewById(R.id.line05);
		mLine06 = (ImageView) findViewById(R.id.line06);
		mLine07 = (ImageView) findViewById(R.id.line07);
		mLine08 = (ImageView) findViewById(R.id.line08);
		mLine09 = (ImageView) findViewById(R.id.line09);
		mLine10 = (ImageView) findViewById(R.id.line10);
		
		mLine11 = (ImageView) findViewById(R.id.line11);
		mLine12 = (ImageView) findViewById(R.id.line12);
		mLine13 = (ImageView) findViewById(R.id.line13);
		mLine14 = (ImageView) findViewById(R.id.line14);
		mLine15 = (ImageView) findViewById(R.id.line15);
		mLine16 = (ImageView) findViewById(R.id.line16);
		mLine17 = (ImageView) findViewById(R.id.line17);
		mLine18 = (ImageView) findViewById(R.id.line18);
	}

	/**
	 * Runs the base class's setWidget first, then sets only answers two, six, 14, 17 and 18 and
	 * the heading of question 17; every other text keeps whatever the layout gives it.
	 */
	@Override
	public void setWidget() {
		super.setWidget();
		getResources().getString(R.string.app_name);
		// setText with a resource id looks up the string for the current locale, so these answers
		// can be translated in the string files without touching code.
		mTxtTwo.setText(R.string.lib_help_two_instroduce);
		mTxtSix.setText(R.string.lib_help_six_instroduce);
		mTxt14.setText(R.string.lib_help_14_instroduce);
		mTxtQuestion17.setText(R.string.lib_help_17);
		mTxt17.setText(R.string.lib_help_17_instroduce);
		mTxt18.setText(R.string.lib_help_18_instroduce);
	}

	/**
	 * Each case handles one row: if its flag is false the row opens, showing the divider and
	 * answer and setting the up arrow; otherwise it closes, hiding both with GONE and setting the
	 * down arrow.
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id, which for the registered views is one of the
		// eighteen row containers set up in onCreate.
		switch (v.getId())
		{
			case R.id.help_rlayout_one:
				// Worked trace: the first tap finds mBOne false, flips it to true and opens row
				// one; the second tap finds true, flips it back to false and closes it, so taps
				// alternate between open and closed.
				if (!mBOne)
				{
					// Both branches flip the flag before touching views, so the flag always
					// records the state the row is being put into.
					mBOne = !mBOne;
					mLine01.setVisibility(View.VISIBLE);
					mIvewOne.setBackgroundResource(R.drawable.list_guide_up);
					mTxtOne.setVisibility(View.VISIBLE);
				}
				else
				{
					mBOne = !mBOne;
					// GONE rather than INVISIBLE removes the line and answer from the layout, so
					// the rows below move up when a row closes.
					mLine01.setVisibility(View.GONE);
					mIvewOne.setBackgroundResource(R.drawable.list_guide_down);
					mTxtOne.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_two:
				if (!mBTwo)
				{
					mBTwo = !mBTwo;
					mLine02.setVisibility(View.VISIBLE);
					mIvewTwo.setBackgroundResource(R.drawable.list_guide_up);
					mTxtTwo.setVisibility(View.VISIBLE);
				}
				else
				{
					mBTwo = !mBTwo;
					mLine02.setVisibility(View.GONE);
					mIvewTwo.setBackgroundResource(R.drawable.list_guide_down);
					mTxtTwo.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_three:
				if (!mBThree)
				{
					mBThree = !mBThree;
					mLine03.setVisibility(View.VISIBLE);
					mIvewThree.setBackgroundResource(R.drawable.list_guide_up);
					mTxtThree.setVisibility(View.VISIBLE);
				}
				else
				{
					mBThree = !mBThree;
					mLine03.setVisibility(View.GONE);
					mIvewThree.setBackgroundResource(R.drawable.list_guide_down);
					mTxtThree.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_four:
				if (!mBFour)
				{
					mBFour = !mBFour;
					mLine04.setVisibility(View.VISIBLE);
					mIvewFour.setBackgroundResource(R.drawable.list_guide_up);
					mTxtFour.setVisibility(View.VISIBLE);
				}
				else
				{
					mBFour = !mBFour;
					mLine04.setVisibility(View.GONE);
					mIvewFour.setBackgroundResource(R.drawable.list_guide_down);
					mTxtFour.setVisibility(View.GONE);
				}
				break;

			case R.id.help_rlayout_five:
				if (!mBFive)
				{
					mBFive = !mBFive;
					mLine05.setVisibility(View.VISIBLE);
					mIvewFive.setBackgroundResource(R.drawable.list_guide_up);
					mTxtFive.setVisibility(View.VISIBLE);
				}
				else
				{
					mBFive = !mBFive;
					mLine05.setVisibility(View.GONE);
					mIvewFive.setBackgroundResource(R.drawable.list_guide_down);
					mTxtFive.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_six:
				if (!mBSix)
				{
					mBSix = !mBSix;
					mLine06.setVisibility(View.VISIBLE);
					mIvewSix.setBackgroundResource(R.drawable.list_guide_up);
					mTxtSix.setVisibility(View.VISIBLE);
				}
				else
				{
					mBSix = !mBSix;
					mLine06.setVisibility(View.GONE);
					mIvewSix.setBackgroundResource(R.drawable.list_guide_down);
					mTxtSix.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_seven:
				if (!mBSeven)
				{
					mBSeven = !mBSeven;
					mLine07.setVisibility(View.VISIBLE);
					mIvewSeven.setBackgroundResource(R.drawable.list_guide_up);
					mTxtSeven.setVisibility(View.VISIBLE);
				}
				else
				{
					mBSeven = !mBSeven;
					mLine07.setVisibility(View.GONE);
					mIvewSeven.setBackgroundResource(R.drawable.list_guide_down);
					mTxtSeven.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_eight:
				if (!mBEight)
				{
					mBEight = !mBEight;
					mLine08.setVisibility(View.VISIBLE);
					mIvewEight.setBackgroundResource(R.drawable.list_guide_up);
					mTxtEight.setVisibility(View.VISIBLE);
				}
				else
				{
					mBEight = !mBEight;
					mLine08.setVisibility(View.GONE);
					mIvewEight.setBackgroundResource(R.drawable.list_guide_down);
					mTxtEight.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_nine:
				if (!mBNine)
				{
					mBNine = !mBNine;
					mLine09.setVisibility(View.VISIBLE);
					mIvewNine.setBackgroundResource(R.drawable.list_guide_up);
					mTxtNine.setVisibility(View.VISIBLE);
				}
				else
				{
					mBNine = !mBNine;
					mLine09.setVisibility(View.GONE);
					mIvewNine.setBackgroundResource(R.drawable.list_guide_down);
					mTxtNine.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_ten:
				if (!mBTen)
				{
					mBTen = !mBTen;
					mLine10.setVisibility(View.VISIBLE);
					mIvewTen.setBackgroundResource(R.drawable.list_guide_up);
					mTxtTen.setVisibility(View.VISIBLE);
				}
				else
				{
					mBTen = !mBTen;
					mLine10.setVisibility(View.GONE);
					mIvewTen.setBackgroundResource(R.drawable.list_guide_down);
					mTxtTen.setVisibility(View.GONE);
				}
				break;
				
			
			// From here the rows use numeric names but behave exactly like rows one to ten.
			case R.id.help_rlayout_11:
				if (!mB11)
				{
					mB11 = !mB11;
					mLine11.setVisibility(View.VISIBLE);
					mIvew11.setBackgroundResource(R.drawable.list_guide_up);
					mTxt11.setVisibility(View.VISIBLE);
				}
				else
				{
					mB11 = !mB11;
					mLine11.setVisibility(View.GONE);
					mIvew11.setBackgroundResource(R.drawable.list_guide_down);
					mTxt11.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_12:
				if (!mB12)
				{
					mB12 = !mB12;
					mLine12.setVisibility(View.VISIBLE);
					mIvew12.setBackgroundResource(R.drawable.list_guide_up);
					mTxt12.setVisibility(View.VISIBLE);
				}
				else
				{
					mB12 = !mB12;
					mLine12.setVisibility(View.GONE);
					mIvew12.setBackgroundResource(R.drawable.list_guide_down);
					mTxt12.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_13:
				if (!mB13)
				{
					mB13 = !mB13;
					mLine13.setVisibility(View.VISIBLE);
					mIvew13.setBackgroundResource(R.drawable.list_guide_up);
					mTxt13.setVisibility(View.VISIBLE);
				}
				else
				{
					mB13 = !mB13;
					mLine13.setVisibility(View.GONE);
					mIvew13.setBackgroundResource(R.drawable.list_guide_down);
					mTxt13.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_14:
				if (!mB14)
				{
					mB14 = !mB14;
					mLine14.setVisibility(View.VISIBLE);
					mIvew14.setBackgroundResource(R.drawable.list_guide_up);
					mTxt14.setVisibility(View.VISIBLE);
				}
				else
				{
					mB14 = !mB14;
					mLine14.setVisibility(View.GONE);
					mIvew14.setBackgroundResource(R.drawable.list_guide_down);
					mTxt14.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_15:
				if (!mB15)
				{
					mB15 = !mB15;
					mLine15.setVisibility(View.VISIBLE);
					mIvew15.setBackgroundResource(R.drawable.list_guide_up);
					mTxt15.setVisibility(View.VISIBLE);
				}
				else
				{
					mB15 = !mB15;
					mLine15.setVisibility(View.GONE);
					mIvew15.setBackgroundResource(R.drawable.list_guide_down);
					mTxt15.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_16:
				if (!mB16)
				{
					mB16 = !mB16;
					mLine16.setVisibility(View.VISIBLE);
					mIvew16.setBackgroundResource(R.drawable.list_guide_up);
					mTxt16.setVisibility(View.VISIBLE);
				}
				else
				{
					mB16 = !mB16;
					mLine16.setVisibility(View.GONE);
					mIvew16.setBackgroundResource(R.drawable.list_guide_down);
					mTxt16.setVisibility(View.GONE);
				}
				break;
			// Row 17's answer is one of those given text in setWidget; this case only toggles its
			// visibility.
			case R.id.help_rlayout_17:
				if (!mB17)
				{
					mB17 = !mB17;
					mLine17.setVisibility(View.VISIBLE);
					mIvew17.setBackgroundResource(R.drawable.list_guide_up);
					mTxt17.setVisibility(View.VISIBLE);
				}
				else
				{
					mB17 = !mB17;
					mLine17.setVisibility(View.GONE);
					mIvew17.setBackgroundResource(R.drawable.list_guide_down);
					mTxt17.setVisibility(View.GONE);
				}
				break;
			case R.id.help_rlayout_18:
				if (!mB18)
				{
					mB18 = !mB18;
					mLine18.setVisibility(View.VISIBLE);
					mIvew18.setBackgroundResource(R.drawable.list_guide_up);
					mTxt18.setVisibility(View.VISIBLE);
				}
				else
				{
					mB18 = !mB18;
					mLine18.setVisibility(View.GONE);
					mIvew18.setBackgroundResource(R.drawable.list_guide_down);
					mTxt18.setVisibility(View.GONE);
				}
				break;
			// Taps from any view not listed above, including any other view given this listener,
			// land here and change nothing.
			default:
				break;
		}
	}
	
	
}

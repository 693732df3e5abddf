/*
 * Fetches the shop's open kitchen orders from a host over HTTP, filters their detail lines and
 * shows them in a grid, one row per run of lines with the same goods code and status.
 * onViewCreated builds the grid, loads the saved filter flags and wires the buttons. onResume
 * starts a timer and calls requestStatus, whose response refills the static header and detail
 * lists and then calls display to rebuild the rows. Tapping a row toggles its selection. Tapping a
 * status button sends every selected row's order lines to the delivery endpoint with that status,
 * and a successful reply triggers requestStatus again. Long-pressing a status button flips whether
 * lines in that status are shown, saves the flag and redraws from the lists already held.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements both grid item listeners itself, so onViewCreated can register this fragment directly
 * on the GridView.
 */
public class KitchenGoodsSummaryFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private final static String APP_TAG = "KitchenGoodsSummaryFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "ReportNo";
    private static final String ARG_PARAM2 = "ItemValue";
    /**
     * Set from the arguments in onCreate. setupLayout picks the title from it, and it has a title
     * only for 1 or 2.
     */
    private int reportNo;
    /**
     * When nonzero, requestStatus adds a DGoods filter to the detail query, so only that goods
     * code is fetched. When zero, every goods code is fetched.
     */
    private int itemValue;
    /**
     * Static, so every instance of this fragment in the process shares these lists. requestStatus
     * clears all three before sending and again after a successful reply, and display reads only
     * _parent_Detail.
     */
    public static ArrayList<KitchenHeaderInfo> _parent_Header = new ArrayList<KitchenHeaderInfo>();
    public static ArrayList<KitchenDetailInfo> _parent_Detail = new ArrayList<KitchenDetailInfo>();
    public static ArrayList<KitchenDetailInfo> _childList = new ArrayList<KitchenDetailInfo>();

    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    private KitchenGoodsSummaryAdapter _adapter = null;

    /**
     * Created in onResume and cancelled in onResume and onPause, so at most one timer belongs to
     * this fragment at a time.
     */
    private Timer _timer = null;
    private LocalTime _time = null;
    private boolean _timerExecuting = false;
    /**
     * Show flags for detail statuses 1, 2, 3 and 7: 0 hides lines in that status, and any other
     * value shows them. The defaults used when nothing is stored are 1, 1, 1 and 0.
     */
    private int _status1 = 1;
    private int _status2 = 1;
    private int _status3 = 1;
    private int _status7 = 0;
    private int _status9 = 0;
    /**
     * Production group codes parsed from a comma-separated stored string. A line passes
     * checkPGroup only when its goods' group, or one of its chosen options' groups, is in this
     * array.
     */
    private int[] _pGroup = new int[0];
    /**
     * A value of 0 turns the floor check in checkPGroup off; any other value keeps only lines on
     * that floor.
     */
    private int _floor=0;

    public KitchenGoodsSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Report number.
     * @param param2 Goods code to filter by (0 for all).
     * @return A new instance of fragment KitchenGoodsSummaryFragment.
     */
    public static KitchenGoodsSummaryFragment newInstance(int param1, int param2) {
        // The values go into a Bundle rather than fields so that they survive re-creation of the
        // fragment; onCreate reads them back.
        KitchenGoodsSummaryFragment fragment = new KitchenGoodsSummaryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values stay 0, which means no title and no goods filter.
        if (getArguments() != null) {
            reportNo = getArguments().getInt(ARG_PARAM1);
            itemValue = getArguments().getInt(ARG_PARAM2);
        }
        Bf.writeLog(APP_TAG,"onCreate.reportNo="+reportNo+".itemValue="+itemValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Bf.writeLog(APP_TAG,"onCreateView");
        return inflater.inflate(R.layout.fragment_kitchen_goods_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Bf.writeLog(APP_TAG,"onViewCreated");
            _view = view;
            _activity = getActivity();
            _context = getContext();
            // Assumes the application object is a Global; any other class throws here, and the
            // catch below only logs it.
            _global = (Global) _activity.getApplication();
            Global.Orientation=getResources().getConfiguration().orientation;
            // isNightModeActive exists only from API 30. On older devices Global.DarkMode keeps
            // whatever value it already had, and setupLayout's background choice follows that
            // value.
            if(Build.VERSION.SDK_INT>=30) {
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
            GridView gridview = (GridView) view.findViewById(R.id.gridview);
            _adapter = new KitchenGoodsSummaryAdapter(getContext(), R.layout.grid_kitchen_goodssummary, 100, "GoodsSummary");
            TextView emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
            // The empty view takes the grid's place whenever the adapter has no rows; display sets
            // its text.
            gridview.setEmptyView(emptyTextView);
            gridview.setAdapter(_adapter);
            gridview.setOnItemClickListener(this);
            gridview.setOnItemLongClickListener(this);
            // Loads the stored filter flags here, before onResume makes the first fetch, so the
            // first display already uses them.
            setupLayout();
            buttonExecuting();
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"onViewCreated Error",ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG,"onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Bf.writeLog(APP_TAG,"onResume");
            _activity = getActivity();
            _context = getContext();
            _global = (Global) _activity.getApplication();
            // Cancels a timer left from an earlier resume so that timers do not pile up across
            // resumes.
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
            }
            // Lock-time check. With Flg29 = 30, an elapsed value of 31 gives 30 > 30, which is
            // false, so the code goes on; an elapsed value of 32 gives 31 > 30, so the method
            // returns without a timer or a fetch.
            if (Global.Self.LastOrderDate != 0) {
                Bf.GetTimeDiff(Global.Self.LastOrderDate, Global.Self.LastOrderTime);
                if (Bf.GetTimeDiff_Elaps - 1 > Global.G_IShop.Flg29) {
                    Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(Elaps)");
                    return;
                }
            }
            // Created on the main thread here, so runnables posted to it from the timer thread run
            // on the UI thread.
            Handler handler = new Handler();
            _timer = new Timer();
            _time = LocalTime.of(0, 0);
            _timerExecuting = false;
            // The period is in milliseconds. Each tick adds 10000 × 10^6 ns = 10^10 ns, or 10 s,
            // to _time.
            final int period = 10000;
            _timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread; only the posted runnable touches
                    // UI-side state.
                    _time = _time.plusNanos((long) (period * Math.pow(10, 6)));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable sets _timerExecuting and then clears it within the same
                            // run, so the flag is false after each tick.
                            if (_timerExecuting == false) {
                                _timerExecuting = true;
                            }
                            _timerExecuting = false;
                        }
                    });
                }
            }, 0, period);
            // Makes the first fetch right away, apart from the timer ticks.
            requestStatus();
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"onResume Error",ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG,"onPause");
        // Timer.cancel stops future ticks, but a tick already running may still finish.
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG,"onDestroy");
    }

    private void setupLayout(){
        try {
            Bf.writeLog(APP_TAG,"setupLayout.reportNo="+reportNo);
            ConstraintLayout clBody = (ConstraintLayout) _view.findViewById(R.id.clBody);
            if(Global.DarkMode) {
                clBody.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.gray_700, null));
            }else{
                clBody.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.whitesmoke, null));
            }
            // These keys are shared with the long-press handlers in buttonExecuting, which write
            // the flipped values back, so the choices persist across sessions.
            _status1 = _global.getDataStore("KitchenActivity_Status1", 1);
            _status2 = _global.getDataStore("KitchenActivity_Status2", 1);
            _status3 = _global.getDataStore("KitchenActivity_Status3", 1);
            _status7 = _global.getDataStore("KitchenActivity_Status7", 0);
            _status9 = _global.getDataStore("KitchenActivity_Status9", 0);
            // Each comma-separated piece becomes one entry through Bf.toInt32; the array length
            // equals the number of pieces.
            String[] pGroups = _global.getDataStore("KitchenActivity_PGroup", "").split(",");
            _pGroup = new int[pGroups.length];
            for (int i = 0; i < pGroups.length; i++) {
                _pGroup[i] = Bf.toInt32(pGroups[i]);
            }
            TextView tvTitle = _view.findViewById(R.id.tvTitle);
            // Cleared first so that any reportNo other than 1 or 2 leaves the title blank.
            tvTitle.setText("");
            if(reportNo==1) tvTitle.setText("商品別状態別明細");
            if(reportNo==2) tvTitle.setText("商品別状態別集計");
            // Only statuses 1, 2, 3 and 7 have indicator lines. Status 9 lines are always dropped
            // in checkPGroup, so they have no toggle.
            displayIndicatorLine(1);
            displayIndicatorLine(2);
            displayIndicatorLine(3);
            displayIndicatorLine(7);
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }
    }

    /**
     * Rebuilds every grid row from _parent_Detail. Each line that passes checkPGroup joins the
     * current row while its DGoods and DStatus match the previous passing line; otherwise it
     * starts a new row. Only adjacent lines merge, so this relies on requestStatus ordering by
     * DGoods and then DStatus. It returns the value of result.
     */
    public boolean display(){
        boolean result = false;
        try {
            int line, i, s;
            Bf.writeLog(APP_TAG, "Display.start");
            GridView gridview=(GridView)_view.findViewById(R.id.gridview);
            // Stores the first visible position so the scroll place can be restored after the rows
            // are rebuilt.
            s=gridview.getFirstVisiblePosition();
            TextView tv = (TextView) _view.findViewById(R.id.emptyTextView);
            tv.setText("表示する注文商品はありません");
            // Clears the old rows, so every row object below is new and earlier selections do not
            // carry over.
            if(_adapter.getCount()>0) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }
            DBTable dbTable=new DBTable();
            // One IGoods instance serves the whole loop; each get overwrites fields such as
            // GoodsName and SelectMode, which are read right after it.
            DBTable.IGoods iGoods = dbTable.new IGoods();
            DBTable.IShopcode iShopcode=new DBTable().new IShopcode();
            DBTable.ITable iTable = new DBTable().new ITable();
            line = _parent_Detail.size();
            KitchenGoodsSummaryInfo order = null;
            // Both keys start at 0. requestStatus keeps only lines with a nonzero DGoods, so the
            // first passing line always starts a row.
            int breakDGoods = 0;
            int breakDStatus = 0;
            for(i=0;i<line;i++){
                KitchenDetailInfo work = _parent_Detail.get(i);
                boolean check=checkPGroup(work);
                if(check) {
                    if(Global.G_LogOutput==1) {
                        Bf.writeLog(APP_TAG, "Display.OrderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".Goods=" + work.iDetail.DGoods + "/" + work.iDetail.DGoodsName + ".Count=" + work.iDetail.DCount + ".Dstatus=" + work.iDetail.DStatus + ".BlinkAnimation=" + work.Blink);
                    }
                    // start a new summary row when goods or status changes
                    if(breakDGoods != work.iDetail.DGoods || breakDStatus != work.iDetail.DStatus) {
                        // The finished row is added only if its summed count is above 0, so a
                        // group whose counts total zero or less never appears.
                        if(order!=null && order.dCount>0) _adapter.add(order);
                        order=new KitchenGoodsSummaryInfo();
                        order.dGoods=work.iDetail.DGoods;
                        order.dStatus=work.iDetail.DStatus;
                        order.EndOfOrder = true;
                        order.Update=work.Update;
                        displayName(order, iShopcode, iGoods, iTable);
                        // Cloned because iGoods is reused for the next row; without the copy every
                        // row would share one changing object.
                        order.iGoods = iGoods.get(1, order.dGoods).clone();
                        order.dGoodsName = iGoods.GoodsName;
                        // A nonzero SelectMode marks goods with options; displayChoice fills the
                        // eight option names from the codebook.
                        if(iGoods.SelectMode!=0) {
                            displayChoice(order);
                        }
                        // The start date and time come from the first line of the group. The end
                        // values at the bottom are overwritten by each later line, so they end up
                        // holding the last line's values.
                        order.startDDate=work.iDetail.DDate;
                        order.startDTime=work.iDetail.DTime;
                        breakDGoods = work.iDetail.DGoods;
                        breakDStatus = work.iDetail.DStatus;
                    }
                    // Adds the option counts into request1 to request8 by Value. Options with a
                    // count of zero or less, and Values outside 1 to 8, add nothing.
                    if(!work.iDetail.SelectData.equals(null) && !work.iDetail.SelectData.equals("")) {    // 選択品
                        ArrayList<DBTable.IDetailSelect> iSelect=work.iDetail.SplitSelectData(work.iDetail.SelectData);
                        for(int j=0;j<iSelect.size();j++) {
                            DBTable.IDetailSelect select = iSelect.get(j);
                            if(select.Count>0) {
                                if (select.Value == 1) order.request1 += select.Count;
                                if (select.Value == 2) order.request2 += select.Count;
                                if (select.Value == 3) order.request3 += select.Count;
                                if (select.Value == 4) order.request4 += select.Count;
                                if (select.Value == 5) order.request5 += select.Count;
                                if (select.Value == 6) order.request6 += select.Count;
                                if (select.Value == 7) order.request7 += select.Count;
                                if (select.Value == 8) order.request8 += select.Count;
                            }
                        }
                    }
                    // Each row keeps clones of its lines, and requestDelivery walks this list to
                    // build the delivery request.
                    order.iDetail.add(work.iDetail.clone());
                    order.dCount+=work.iDetail.DCount;
                    order.endDDate=work.iDetail.DDate;
                    order.endDTime=work.iDetail.DTime;
                }
            }
            // Adds the last open group, which no later key change closed.
            if(order!=null && order.dCount>0) _adapter.add(order);
            _adapter.notifyDataSetChanged();
            // If the rebuilt grid has fewer rows than the old position, it scrolls to the top. For
            // example, s = 12 with 5 rows gives 0.
            if(_adapter.getCount()<s) s=0;
            gridview.setSelection(s);
            Bf.writeLog(APP_TAG, "Display ended.result=" + result);
            return result;
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"Display Error",ex);
            return result;
        }
    }

    /**
     * Reads codebook type 180 for the goods' SelectMode and splits X1 on "/". Each part's first
     * comma-separated item, with every "B" removed, names one option. For example, "B1,x/B2,y"
     * gives "1" and "2". Only the first eight parts are used.
     */
    private void displayChoice(KitchenGoodsSummaryInfo work){
        try {
            DBTable dbTable=new DBTable();
            DBTable.ICodebook iCodebook = dbTable.new ICodebook();
            iCodebook.get(work.iGoods.Company, 180, work.iGoods.SelectMode);
            if(Global.G_LogOutput==1) Bf.writeLog(APP_TAG,"SelectMode="+work.iGoods.SelectMode+".SelectData="+iCodebook.X1);
            String[] field = iCodebook.X1.split("/");
            for (int i = 0; i < field.length; i++) {
                String[] fieldL = field[i].split(",");
                // Stops at the first part whose comma split comes back empty, leaving the
                // remaining names unchanged.
                if (fieldL == null || fieldL.length == 0) break;
                if (i == 0) work.request1Name = fieldL[0].replace("B","");
                if (i == 1) work.request2Name = fieldL[0].replace("B","");
                if (i == 2) work.request3Name = fieldL[0].replace("B","");
                if (i == 3) work.request4Name = fieldL[0].replace("B","");
                if (i == 4) work.request5Name = fieldL[0].replace("B","");
                if (i == 5) work.request6Name = fieldL[0].replace("B","");
                if (i == 6) work.request7Name = fieldL[0].replace("B","");
                if (i == 7) work.request8Name = fieldL[0].replace("B","");
            }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"displayChoice Error",ex);
        }
    }

    /**
     * Colours the indicator line for one status: line_off when its flag is 0, line_on otherwise.
     * Other status numbers do nothing.
     */
    private void displayIndicatorLine(int status){
        try {
            if(status == 1) {
                View lineStatus1 = _view.findViewById(R.id.lineStatus1);
                if (_status1 == 0) {
                    lineStatus1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(status == 2) {
                View lineStatus2 = _view.findViewById(R.id.lineStatus2);
                if (_status2 == 0) {
                    lineStatus2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(status == 3) {
                View lineStatus3 = _view.findViewById(R.id.lineStatus3);
                if (_status3 == 0) {
                    lineStatus3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(status == 7) {
                View lineStatus7 = _view.findViewById(R.id.lineStatus7);
                if (_status7 == 0) {
                    lineStatus7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"displayIndicatorLine Error",ex);
        }
    }

    /**
     * Decides whether one line is shown. The checks run in order: floor, status 9, the four status
     * flags, then production group. The first three kinds return false early. For option lines it
     * also marks each option's Display flag.
     */
    private boolean checkPGroup(KitchenDetailInfo detail){
        boolean result = false;
        try {
            if(_floor!=0 && _floor!=detail.iDetail.Floor) return false;
            // D状態チェック
            if(detail.iDetail.DStatus==9) return false;
            if(_status1==0 && detail.iDetail.DStatus==1) return false;
            if(_status2==0 && detail.iDetail.DStatus==2) return false;
            if(_status3==0 && detail.iDetail.DStatus==3) return false;
            if(_status7==0 && detail.iDetail.DStatus==7) return false;
            DBTable dbTable=new DBTable();
            DBTable.IGCost iGCost = dbTable.new IGCost();
            // Looks up the goods' cost record with the line's company, shop and goods, passing 0
            // as the last argument; its PGroup fields drive the group checks below.
            iGCost = iGCost.get(detail.iDetail.Company, detail.iDetail.Shop, detail.iDetail.DGoods, 0);
            // 単品の場合、PGroupチェック
            if(detail.iDetail.SelectData.equals(null) || detail.iDetail.SelectData.equals("")) {
                // A line with no options passes when the goods' single PGroup appears anywhere in
                // _pGroup.
                for (int i = 0; i < _pGroup.length; i++) {
                    if (_pGroup[i] == iGCost.PGroup) {
                        result = true;
                        break;
                    }
                }
            }else{
                // 複品の場合、それぞれの選択子品について、PGroupチェック
                detail.iDetail.SplitSelectData();
                for(int i=0;i<detail.iDetail.iSelect.size();i++) {
                    DBTable.IDetailSelect work = detail.iDetail.iSelect.get(i);
                    // Reset before matching so that Display reflects the current _pGroup, not an
                    // earlier call.
                    work.Display=false;
                    for (int j = 0; j < _pGroup.length; j++) {
                        // Option Value n is matched against PGroupn. For example, an option with
                        // Value 3 is shown when PGroup3 is in _pGroup. The line passes if at least
                        // one option matches.
                        if(work.Value==1 && _pGroup[j] == iGCost.PGroup1){
                            work.Display = true;
                            result = true;
                            break;
                        }
                        if(work.Value==2 && _pGroup[j] == iGCost.PGroup2) {
                            work.Display = true;
                            result = true;
                            break;
                        }
                        if(work.Value==3 && _pGroup[j] == iGCost.PGroup3) {
                            work.Display = true;
                            result = true;
                            break;
                        }
                        if(work.Value==4 && _pGroup[j] == iGCost.PGroup4) {
                            work.Display = true;
                            result = true;
                            break;
                        }
                        if(work.Value==5 && _pGroup[j] == iGCost.PGroup5) {
                            work.Display = true;
                            result = true;
                            break;
                        }
                        if(work.Value==6 && _pGroup[j] == iGCost.PGroup6) {
                            work.Display = true;
                            result = true;
                            break;
                        }
                        if(work.Value==7 && _pGroup[j] == iGCost.PGroup7) {
                            work.Display = true;
                            result = true;
                            break;
                        }
                        if(work.Value==8 && _pGroup[j] == iGCost.PGroup8) {
                            work.Display = true;
                            result = true;
                            break;
                        }
                    }
                    // Writes the option back so that its Display flag stays on the line's iSelect
                    // list.
                    detail.iDetail.iSelect.set(i,work);
                }
            }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"checkPGroup Error",ex);
            // Any exception hides the line.
            return false;
        } finally {
            // The finally block logs every call, including the early returns, where result is
            // still false.
            Bf.writeLog(APP_TAG,"checkPGroup.result="+result+".OrderNo="+detail.iDetail.OrderNo+"."+detail.iDetail.OrderNo2+"-"+detail.iDetail.OrderNo3+".Goods="+detail.iDetail.DGoodsName+".DStatus="+detail.iDetail.DStatus);
        }
        return result;
    }

    /**
     * Builds fresh lookup objects for callers that have none and hands them to the four-argument
     * form.
     */
    private void displayName(KitchenGoodsSummaryInfo order){
        DBTable.IGoods iGoods = new DBTable().new IGoods();
        DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
        DBTable.ITable iTable = new DBTable().new ITable();
        displayName(order, iShopcode, iGoods, iTable);
    }

    private void displayName(KitchenGoodsSummaryInfo order,DBTable.IShopcode iShopcode,DBTable.IGoods iGoods,DBTable.ITable iTable){

    }

    /**
     * Clears the selection on every selected row and redraws once at the end. This is public so
     * the host can call it.
     */
    public void resetSelect(){
        try {
            Bf.writeLog(APP_TAG, "resetSelect");
            KitchenGoodsSummaryInfo work;
            for (int j = _adapter.getCount() - 1; j >= 0; j--) {
                work = _adapter.getItem(j);
                if(work.selected==true) {
                    work.selected=false;
                    _adapter.update(j, work);
                }
            }
            _adapter.notifyDataSetChanged();
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"resetSelect Error",ex);
        }
    }

    private void buttonExecuting(){
        try {
            Button buttonBack = (Button) _view.findViewById(R.id.buttonBack);
            // The cast assumes the host is KitchenActivity. It asks the activity to close the
            // report, then removes this fragment with a transaction.
            buttonBack.setOnClickListener((view) -> {
                Bf.writeLog(APP_TAG, "back button press." + "Activity Close...");
                KitchenActivity kitchenActivity = (KitchenActivity) _activity;
                kitchenActivity.closeKitchenReportFragment(null);
                // destroy
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            });
            ToggleButton buttonStatus1 = (ToggleButton) _view.findViewById(R.id.buttonStatus1);
            // A short press sends the selected rows with status 1 through requestDelivery; the
            // other status buttons follow the same pattern.
            buttonStatus1.setOnClickListener((view) -> {
                Bf.writeLog(APP_TAG, "buttonStatus1 button press...");
                requestDelivery(1);
            });
            buttonStatus1.setOnLongClickListener((view) -> {
                Bf.writeLog(APP_TAG, "buttonStatus1 button long press...");
                // Flips the show flag, saves it, recolours the indicator and redraws from the
                // lists already held, with no new fetch. Returning true consumes the long press,
                // so the short-press handler does not also run.
                if (_status1 == 0) _status1 = 1;
                else _status1 = 0;
                _global.setDataStore("KitchenActivity_Status1", _status1);
                displayIndicatorLine(1);
                display();
                return true;
            });
            ToggleButton buttonStatus2 = (ToggleButton) _view.findViewById(R.id.buttonStatus2);
            buttonStatus2.setOnClickListener((view) -> {
                Bf.writeLog(APP_TAG, "buttonStatus2 button press...");
                requestDelivery(2);
            });
            buttonStatus2.setOnLongClickListener((view) -> {
                Bf.writeLog(APP_TAG, "buttonStatus2 button long press...");
                if (_status2 == 0) _status2 = 1;
                else _status2 = 0;
                _global.setDataStore("KitchenActivity_Status2", _status2);
                displayIndicatorLine(2);
                display();
                return true;
            });
            ToggleButton   buttonStatus3 = (ToggleButton) _view.findViewById(R.id.buttonStatus3);
            buttonStatus3.setOnClickListener((view) -> {
                Bf.writeLog(APP_TAG, "buttonStatus3 button press...");
                requestDelivery(3);
            });
            buttonStatus3.setOnLongClickListener((view) -> {
                Bf.writeLog(APP_TAG, "buttonStatus3 button long press...");
                if (_status3 == 0) _status3 = 1;
                else _status3 = 0;
                _global.setDataStore("KitchenActivity_Status3", _status3);
                displayIndicatorLine(3);
                display();
                return true;
            });
            ToggleButton  buttonStatus7 = (ToggleButton) _view.findViewById(R.id.buttonStatus7);
            buttonStatus7.setOnClickListener((view) -> {
                Bf.writeLog(APP_TAG, "buttonStatus7 button press...");
                requestDelivery(7);
            });
            buttonStatus7.setOnLongClickListener((view) -> {
                Bf.writeLog(APP_TAG, "buttonStatus7 button long press...");
                if (_status7 == 0) _status7 = 1;
                else _status7 = 0;
                _global.setDataStore("KitchenActivity_Status7", _status7);
                displayIndicatorLine(7);
                display();
                return true;
            });
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");
            KitchenGoodsSummaryInfo order = _adapter.getItem(position);
            if(order.selected==true) order.selected=false;
            else order.selected=true;
            _adapter.update(position, order);
            _adapter.notifyDataSetChanged();
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"onItemClick Error",ex);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemLongClick(AdapterView<?> parent, View view, int position, long id)");
            _adapter.getItem(position);
            return false;
        } catch (Exception ex){
            return  Bf.writeLog(APP_TAG,"onItemClick Error",ex);
        }
    }

    /**
     * Builds two queries: open headers with OStatus 1 or 3, and their detail lines in statuses 1,
     * 2, 3 and 7. It posts them to the host's TextDownload endpoint. The reply is parsed on the UI
     * thread, where it refills the static lists and calls display.
     */
    private  void requestStatus() {
        try {
            Bf.writeLog(APP_TAG, "RequestStatus");
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.TextDownloadRequest request = apiFormat.new TextDownloadRequest();
            // HEAD
            // Where OStatus In (1, 3)
            request.Query1 = "Select * From iOrderHead";
            request.Query1 += " Where Company=" + Global.Company;
            request.Query1 += " And Shop=" + Global.Shop;
            request.Query1 += " And OStatus In (1, 3)";
            // Detail
            request.Query2 = "Select iOrderDetail.*, iOrderHead.OrderNo, iOrderHead.OStatus From iOrderDetail, iOrderHead";
            request.Query2 += " Where iOrderDetail.Company=" + Global.Company;
            request.Query2 += " And iOrderDetail.Shop=" + Global.Shop;
            request.Query2 += " And iOrderDetail.Recid=0";
            request.Query2 += " And iOrderDetail.DStatus In (1, 2, 3, 7)";
            request.Query2 += " And iOrderDetail.GGroup<>8";
            // 商品指定があれば追加する
            if(itemValue!=0) request.Query2 += " And iOrderDetail.DGoods="+itemValue;
            request.Query2 += " And iOrderDetail.OrderNo=iOrderHead.OrderNo And iOrderHead.OStatus In (1, 3)";
            // 並び順
            request.Query2 += " Order By iOrderDetail.DGoods, iOrderDetail.DStatus, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2";
            String jsonString = request.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + urlFull + "." + "request=" + jsonString);
            // Http Send
            if (_global.okHttpClientInitialize() == false) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            // Cleared before the call is queued. After a failure the lists stay empty, while the
            // grid still shows its old rows until the next display.
            _parent_Header.clear();
            _parent_Detail.clear();
            _childList.clear();
            Request OkHttpRequest = new Request.Builder().url(urlFull).post(RequestBody.create(jsonString, MediaType.get("text/plain; charset=utf-8"))).build();
            _global.okHttpClient.newCall(OkHttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1,"requestStatus onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the OkHttp callback thread; all view work is then posted
                    // to the UI thread.
                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.TextDownloadResponse text = apiFormat.new TextDownloadResponse();
                            text.toFields(res);
                            Bf.writeLog(APP_TAG, "requestStatus.response status=" + text.Status + ".message=" + text.Message);
                            // A status of 0 means success. Any other status shows the server's
                            // message and leaves the lists as cleared before the send.
                            if (text.Status == 0) {
                                DBTable dbTable = new DBTable();
                                _parent_Header.clear();
                                _parent_Detail.clear();
                                _childList.clear();
                                // HEAD
                                for (int j = 0; j < text.QueryArray.get(0).Line.length; j++) {
                                    DBTable.IHead iHead = dbTable.new IHead();
                                    iHead.toFields(text.QueryArray.get(0).Line[j]);
                                    if(iHead.OrderNo !=0) {
                                        KitchenHeaderInfo header = new KitchenHeaderInfo();
                                        header.iHead=iHead;
                                        _parent_Header.add(header);
                                    }
                                }
                                // DETAIL
                                for (int j = 0; j < text.QueryArray.get(1).Line.length; j++) {
                                    DBTable.IDetail iDetail = dbTable.new IDetail();
                                    iDetail.toFields(text.QueryArray.get(1).Line[j]);
                                    // A line is kept only if its OrderNo, DGoods and DCount are
                                    // nonzero and its GGroup is not 7. Update is set to 1 before
                                    // display copies it onto the row.
                                    if(iDetail.OrderNo!=0 && iDetail.DGoods!=0 && iDetail.DCount !=0 && iDetail.GGroup !=7) {
                                        KitchenDetailInfo detail = new KitchenDetailInfo();
                                        detail.iDetail = iDetail;
                                        detail.Update = 1;
                                        _parent_Detail.add(detail);
                                    }
                                }
                                display();
                            } else {
                                // 失敗
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", text.Message);
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestStatus Error", ex);
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends every order line of every selected row with the new status to the SDelivery endpoint.
     * On success it refetches, which redraws the grid and drops the selections.
     */
    private  void requestDelivery(final int dStatus) {
        try {
            Bf.writeLog(APP_TAG, "requestDelivery.Table=" + Global.G_TableNo);
            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.DeliveryRequest request = apiFormat.new DeliveryRequest();
            for (int i = 0; i < _adapter.getCount(); i++) {
                KitchenGoodsSummaryInfo work = _adapter.getItem(i);
                if (work.selected == true) {
                    for (int j = 0; j < work.iDetail.size(); j++) {
                        ApiFormat.DeliveryRequest.SDeliveryRetail item = new ApiFormat().new DeliveryRequest().new SDeliveryRetail();
                        item.OrderNo = work.iDetail.get(j).OrderNo;
                        item.OrderNo2 = work.iDetail.get(j).OrderNo2;
                        item.OrderNo3 = work.iDetail.get(j).OrderNo3;
                        item.DStatus = dStatus;
                        request.DeliveryList.add(item);
                        // 表示更新
                        work.iDetail.get(j).DStatus = dStatus;
                        _adapter.update(i,work);
                    }
                }
            }
            // With nothing selected it returns before the spinner is shown or any request is sent.
            if (request.DeliveryList.size() == 0) {
                return;
            }
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            request.IPAddress = Global.G_MyIPAddress;
            // Set to the list size so that the count sent matches the lines in DeliveryList.
            request.DeliveryCount = request.DeliveryList.size();
            String jsonString = request.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SDelivery";
            Bf.writeLog(APP_TAG, "url=" + urlFull + "." + "request=" + jsonString);
            // Http Send
            if (_global.okHttpClientInitialize() == false) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            Request OkHttpRequest = new Request.Builder().url(urlFull).post(RequestBody.create(jsonString, MediaType.get("text/plain; charset=utf-8"))).build();
            _global.okHttpClient.newCall(OkHttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(2,"requestDelivery onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.DeliveryResponse delivery = apiFormat.new DeliveryResponse();
                            delivery.toFields(res);
                            Bf.writeLog(APP_TAG, "requestDelivery.response status=" + delivery.Status + ".message=" + delivery.Message);
                            if (delivery.Status == 0) {
                                // The spinner is hidden below, but requestStatus shows it again
                                // right away while the refetch runs.
                                requestStatus();
                            } else {
                                // 失敗
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", delivery.Message);
                            }
                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestDelivery Error", ex);
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from OkHttp's failure callbacks on a background thread, so everything here is posted
     * to the UI thread. It marks the app offline and picks the message by mode: this class passes
     * 1 for the status query and 2 for the delivery update. Modes outside 1 to 4 only log.
     */
    private void requestFail(int mode,String message) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed." + "Message=" + message);
                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);
                Global.OnlineStatus=Global.ONLINESTATUS.OFFLINE;
                try {
                    // 要求失敗の表示
                    if(mode==1) Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "仕掛状況照会ができませんでした。");
                    if(mode==2) Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "仕掛状況更新ができませんでした。");
                    if(mode==3) Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "手書イメージの照会ができませんでした。");
                    if(mode==4) Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "呼出一覧の照会ができませんでした。");
                } catch (Exception ex){
                    Bf.writeLog(APP_TAG,"requestFail Error",ex);
                }
            }
        });
    }
}

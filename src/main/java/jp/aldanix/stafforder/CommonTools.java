/*
 * Builds multi-line display text for order lines: chosen options with their quantities, set-course
 * children with their nested choices, and unit and line prices with and without tax. Each TextView
 * overload calls its string-only overload and makes the view visible only when the text is
 * non-empty; none of them hides the view again. Quantities pass through Bf.toNumericToZenkaku
 * before being joined.
 */
package jp.aldanix.stafforder;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class CommonTools {
	private static final String APP_TAG = "CommonTools";

	//選択メニューの表示
	public String displayChoice(TextView tvChoice, ArrayList<DBTable.IDetailSelect> iSelect){
		String option = "";

		try{
			option = displayChoice(iSelect);

			if( !option.equals("")){
				tvChoice.setVisibility(View.VISIBLE);
				tvChoice.setText(option);
			}
		} catch (final Exception ex){
			Bf.writeLog(APP_TAG, "displayChoice error", ex);
		}

		return option;
	}

	//選択メニューの表示
	public String displayChoice(ArrayList<DBTable.IDetailSelect> iSelect){
		String option = "";

		try{
			for( int i = 0; i < iSelect.size(); i++){
				DBTable.IDetailSelect work = iSelect.get(i);

				// Options with a zero count are skipped, and a newline goes before every entry
				// after the first, so two options give "A   × n" and "B   × m" on separate lines.
				if( work.Count != 0){
					if( !option.equals("")){
						option += "\n";
					}

					//選択メニュー
					option += work.Name;

					//×
					option += "   × ";
					// %6s right-aligns the converted count in six characters; longer values are
					// kept whole, not cut.
					option += String.format("%6s", Bf.toNumericToZenkaku(work.Count));
				}
			}

		} catch (final Exception ex){
			Bf.writeLog(APP_TAG, "displayChoice error", ex);
			// Any partial text is thrown away, so the caller sees an empty string and shows
			// nothing.
			return "";
		}

		return option;
	}

	//セットコース(選択)メニュー
	public String displaySetCource(TextView tvGaidance, ArrayList<DBTable.IDetail> childDetail){

		String option = "";

		try{
			//選択メニュー作成
			option = displaySetCource(childDetail);

			if( !option.equals("")){
				//textViewに表示
				tvGaidance.setVisibility(View.VISIBLE);
				tvGaidance.setText(option);
			}
		} catch (final Exception ex){
			Bf.writeLog(APP_TAG, "displayChoice error", ex);
		}

		return option;
	}

	//セットコース(選択)メニュー
	public String displaySetCource( ArrayList<DBTable.IDetail> childDetail){
		String choice,choiceChild;
		int count;

		choice = "";
		try{
			count = childDetail.size();
			for( int i = 0; i < count; i++){
				//選択メニューを作る
				DBTable.IDetail child = childDetail.get(i);

				//選択品(Attr == 1)は選択されている場合のみ「name×数量」の形で表示
				if( child.DCount != 0
						&& (child.Attr != 1 || ((child.SelectData != null) && (!child.SelectData.equals(""))))){
					//2件目以降は改行を挿入
					if( !choice.equals("")){
						choice += "\n";
					}

					//セットコース名
					choice += child.DGoodsName;
					choice += "   × ";
					choice += String.format("%6s", Bf.toNumericToZenkaku(child.DCount));

					if((child.SelectData != null) && (!child.SelectData.equals(""))){
						//(choice1×数 , choice2×数 , choice3×数) の形で続ける
						ArrayList<DBTable.IDetailSelect> iSelect;

						// The chosen options with non-zero counts are joined with " , " and added
						// in parentheses on a new line below the child; if none has a count, no
						// parentheses line is added.
						iSelect = child.SplitSelectData(child.SelectData);

						choiceChild = "";
						for( int c = 0; c < iSelect.size(); c++){
							DBTable.IDetailSelect work = iSelect.get(c);

							if( work.Count != 0){
								if( !choiceChild.equals("")){
									choiceChild += " , ";
								}

								//選択メニュー
								choiceChild += work.Name;
								choiceChild += " × ";
								choiceChild += Bf.toNumericToZenkaku(work.Count);
							}
						}

						if( !choiceChild.equals("")){
							choice += "\n(" + choiceChild + ")     ";
						}
					}
				}
			}
		} catch(Exception ex){
			// Unlike the option list above, an error here keeps whatever text was already built.
			Bf.writeLog(APP_TAG, "displaySetCource error", ex);
		}

		return choice;
	}

	//単価
	public String displayPrice(TextView tvGaidance, DBTable.IDetail iDetail){
		String price = "";

		try{
			//単価作成
			price = displayPrice(iDetail);

			if( !price.equals("")){
				//textViewに表示
				tvGaidance.setVisibility(View.VISIBLE);
				tvGaidance.setText(price);
			}

		} catch (final Exception ex){
			Bf.writeLog(APP_TAG, "displayChoice error", ex);
		}

		return price;
	}

	//単価
	public String displayPrice(DBTable.IDetail iDetail){
		String price = "";
		int _number;

		// A DCount of zero makes the first division throw before anything is appended, so the
		// method logs and returns an empty string.
		try{
			//税抜単価
			_number = (iDetail.DTotal - iDetail.Filler2) / iDetail.DCount;
			price += "税抜 @" + Bf.editInt32(1,_number);

			price += "  ";

			price += "税抜計 " + Bf.editInt32(1, iDetail.DCount * _number);

			price += "\n";

			// Truncated the same way: 1100 / 3 shows 366 while the total beside it stays 1100.
			price += "税込 @" + Bf.editInt32(1, iDetail.DTotal/iDetail.DCount);

			price += "  ";

			price += "税込計 " + Bf.editInt32(1, iDetail.DTotal);
		} catch (final Exception ex){
			Bf.writeLog(APP_TAG, "displayPrice error", ex);
		}

		return price;
	}
}

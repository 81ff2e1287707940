/*
 * Converts an int of one to five decimal digits into Chinese numeral characters. Each branch
 * splits off the leading digit, writes it with GetCH plus a unit character, adds a zero character
 * when the remainder has fewer digits than its place needs, and recurses on the remainder. Six or
 * more digits match no branch, so the result is an empty string.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.tool;

public class NumberToChinese {

    /**
     * A static method sharing the class name; its return type makes it a method, not a
     * constructor.
     */
    public static String NumberToChinese(int mont){

        String numbInt=String.valueOf(mont);

        String result="";

        int numberLength=numbInt.length();

        if (numberLength==1){

            String str=GetCH(mont);

            return str+ "";
        } else if(numbInt.length()==2){
            int m=mont/10;//十位数

            int n=mont;
            // A leading 1 is dropped before the tens unit, so 15 gives 十五 while 25 gives 二十五; 20
            // gives 二十 because GetCH(0) and so the recursive call on 0 return an empty string.
            if(!(numbInt.substring(0,1)).equals("1")){
                result=GetCH(m)+"十";
            } else {
                result="十";

            }
            result=result+NumberToChinese(n%10);

        }else if(numbInt.length()==3){
            int m=mont/100;

            int n =mont%100;

            result=GetCH(m)+"百";
            if(n!=0&&(String.valueOf(n)).length()<2){
                result=result+"零";
            }

            result=result+NumberToChinese(n);

        }else if(numbInt.length()==4){
            int m=mont/1000;

            int n=mont%1000;

            result=GetCH(m)+"千";

            if(n!=0&&(String.valueOf(n)).length()<3){
                result=result+"零";
            }

            result=result+NumberToChinese(n);

        }else if(numbInt.length()==5){
            int m=mont/10000;

            int n=mont%10000;

            result=GetCH(m)+"萬";

            if(n!=0&&(String.valueOf(n)).length()<4){
                result=result+"零";
            }

            result=result+NumberToChinese(n);

        }
        return result;

    }

    private static String GetCH(int num){
        String CH;

        switch (num){
            case 1:
                CH="一";
                break;
            case 2:
                CH="二";
                break;
            case 3:
                CH="三";
                break;
            case 4:
                CH="四";
                break;
            case 5:
                CH="五";
                break;
            case 6:
                CH="六";
                break;
            case 7:
                CH="七";
                break;
            case 8:
                CH="八";
                break;
            case 9:
                CH="九";
                break;
                default:
                    CH="";
                    break;
        }
        return CH;
    }
}

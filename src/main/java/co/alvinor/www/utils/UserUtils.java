/*
 * Reads stored voice prompt settings and builds audio URLs, picking one folder when the sound type
 * is 2 and another folder otherwise.
 */
package co.alvinor.www.utils;

import co.alvinor.www.moudle.user.date.SettingMsgVO;
import co.alvinor.www.moudle.utils.encryption.SharedInfo;

public class UserUtils {

    public static boolean isVoiceGirl() {
        // Any failure while reading the settings counts as false rather than throwing.
        try {
            return SharedInfo.getInstance().getEntity(SettingMsgVO.class).getSound_type() == 2;
        }catch (Exception e){
            return false;
        }
    }

    public static boolean isOpenVoice(){
        try {
            // Voice is on only when the stored flag equals 1.
            return SharedInfo.getInstance().getEntity(SettingMsgVO.class).is_open_voice() == 1;
        }catch (Exception e){
            return false;
        }
    }

    public static String voiceUrl(int id){
        if(isVoiceGirl()){
            // For id 3, the URL ends in nv/3.mp3.
            return "https://img.app.example/tips/voice/nv/" + id+".mp3";
        }else {
            return "https://img.app.example/tips/voice/nan/" + id+".mp3";
        }
    }

    public static String voiceUrl(String voiceFileName){
        if(isVoiceGirl()){
            return "https://img.app.example/tips/voice/nv/" + voiceFileName+".mp3";
        }else {
            return "https://img.app.example/tips/voice/nan/" + voiceFileName+".mp3";
        }
    }

}

// Stand-in of the box's DTV HAL service (the device can't be had here): the calls the library
// makes, and getService(), which hands out the one stand-in device.
package vendor.konka.hardware.dtvmanager.V1_0;

import android.os.RemoteException;
import android.view.Surface;

import java.util.ArrayList;

/**
 * Declares the DTV service calls the library makes; here getService always returns the single
 * in-process StandInDTVManager instance, where a generated HIDL interface would look the service
 * up through hwservicemanager and return a binder proxy to another process.
 */
public interface IDTVManager {
    static IDTVManager getService() throws RemoteException {
        return StandInDTVManager.INSTANCE;
    }

    void registerDTVEventListener(IDTVManagerCallback cb) throws RemoteException;
    void unRegisterDTVEventListener(IDTVManagerCallback cb) throws RemoteException;

    int HIDL_SWDVB_Init() throws RemoteException;
    void HIDL_SWDVB_Release() throws RemoteException;
    int HIDL_SWDVB_Connect(int id, int reconnect) throws RemoteException;
    void HIDL_SWDVB_DisConnect(int id) throws RemoteException;
    void HIDL_SWDVB_HeartBeat(int id) throws RemoteException;

    int HIDL_Fta_FactoryReset(int fctype) throws RemoteException;
    int HIDL_Fta_NowPlayCurrProg(int condition) throws RemoteException;
    int HIDL_Fta_StopNewChannel(int black) throws RemoteException;
    int HIDL_Fta_SetWindowSize(int x, int y, int w, int h) throws RemoteException;
    int HIDL_Fta_SetVideoSurface(Surface surface) throws RemoteException;
    int HIDL_Fta_GetCurrProgParam(int type) throws RemoteException;
    int HIDL_Fta_SetCurrProgParam(int type, int value) throws RemoteException;
    SignalStatus_t HIDL_Fta_CheckSignalStatus() throws RemoteException;

    int HIDL_PDBase_StepProg(int step) throws RemoteException;
    int HIDL_PDBase_SetCurrProgNo(int progNo) throws RemoteException;
    PDPMInfo_t HIDL_PDBase_GetCurrProgMangInfo() throws RemoteException;

    int HIDL_Epg_SentDataReq(int sat, int tsid, int serviceid) throws RemoteException;
    int HIDL_Epg_SetLanguage(String strlan) throws RemoteException;
    int HIDL_Epg_GetEitNumOfServID(int sat, int tsid, int serviceid) throws RemoteException;
    int HIDL_Epg_GetEitHeaderOfServID(int sat, int tsid, int serviceid) throws RemoteException;
    EpgEvent_t HIDL_Epg_GetNextEitOfService(int index) throws RemoteException;
    EpgEvent_t HIDL_Epg_GetPfEitOfServID(int sat, int tsid, int serviceid, int curtype) throws RemoteException;
    EpgEvent_t HIDL_Epg_GetEitOfServID(int sat, int tsid, int serviceid, int eventid) throws RemoteException;

    long HIDL_Timer_GetCurrentMs() throws RemoteException;
    int HIDL_Timer_GetLocalTimeShift(int dual_id) throws RemoteException;
    UtcTime_t HIDL_Timer_GetSysUTCTime() throws RemoteException;

    int HIDL_SWSubFor_GetProgNum() throws RemoteException;
    HSubforProg_t HIDL_SWSubFor_GetProgInfo(int index) throws RemoteException;
    int HIDL_SWSubFor_AddProg(HSubforProg_t prog) throws RemoteException;
    int HIDL_SWSubFor_ReplaceProg(HSubforProg_t oldProg, HSubforProg_t newProg) throws RemoteException;
    int HIDL_SWSubFor_DelleteProg(HSubforProg_t prog) throws RemoteException;
    HSubforProg_t HIDL_SWSubFor_ProgIsSubFored(int sat, int tsid, int servid, int eventid) throws RemoteException;
    int HIDL_SWSubFor_UpdateDBase(int speed) throws RemoteException;
    HSubforProg_t HIDL_SWSubFor_ConflictCheck(HSubforProg_t prog, int telltype) throws RemoteException;
    int HIDL_SWSubFor_CancelSubForPlay(int keyType, HForplayprog_t prog) throws RemoteException;
    HSubforProg_t HIDL_SWSubFor_GetReadyProgInfo() throws RemoteException;
    HForplayprog_t HIDL_SWSubFor_GetCurrSubForPlay() throws RemoteException;

    int HIDL_PVR_StartRecord() throws RemoteException;
    int HIDL_PVR_StopRecord() throws RemoteException;
    int HIDL_PVR_GetRecordFileNum() throws RemoteException;
    ArrayList<HPVR_RecFile_t> HIDL_PVR_GetRecordFileList(int begin, int limit) throws RemoteException;
    int HIDL_PVR_StartPlay(String path, String fname, int loop) throws RemoteException;
    int HIDL_PVR_StopPlay() throws RemoteException;
}

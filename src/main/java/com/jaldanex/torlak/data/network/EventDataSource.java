/*
 * Static calls for events: create, list through several filters and searches, fetch one event's
 * detail, cancel, and set the participant limit. Each method asks RestEndpoint for a Retrofit
 * Call, enqueues it so the network work runs asynchronously, and returns at once; results arrive
 * later through the NetworkResponseHandler. Its RetrofitCallback, built with the ResponseListener,
 * has onSuccess and onError overrides: success unwraps part of the response model and error wraps
 * the ZMApiExceptionModel, each inside a NetworkResponse. The paged methods take pageIndex and
 * pageSize from the caller and pass them through, so paging state such as DataLoader's stays
 * outside this class.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventResponseModel;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDetailResponse;
import com.jaldanex.torlak.data.rest.communication.event_list.PagedEventList;
import com.jaldanex.torlak.data.rest.communication.event_list.ZMEventListResponseModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

import retrofit2.Call;

public final class EventDataSource {

    /**
     * Creates an event and hands the handler the single ZMEvent that getEvent takes from the
     * response, not the whole response model.
     */
    public static void createEvent(final ResponseListener responseListener,
                                   String forgeryToken,
                                   final CreateEventRequestModel createEventRequestModel,
                                   final NetworkResponseHandler<ZMEvent> responseHandler) {
        // forgeryToken travels beside the request model as a separate argument.
        Call<CreateEventResponseModel> responseCall =
                RestEndpoint.participantCreatesEvent(forgeryToken, createEventRequestModel);

        // enqueue returns immediately; the overrides below run only when the call completes.
        responseCall.enqueue(new RetrofitCallback<CreateEventResponseModel>(responseListener) {
            @Override
            public void onSuccess(CreateEventResponseModel data) {
                responseHandler.onResponse(new NetworkResponse<>(data.getEvent()));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                // Error replies reach the same handler, wrapped through the NetworkResponse
                // constructor that takes the exception model.
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });

    }

    /**
     * Filtered public list. The seven String filters go to RestEndpoint in the order they arrive,
     * so a swapped pair still compiles and is sent swapped. Unlike the other list calls, this one
     * gives the handler the full ZMEventListResponseModel rather than its PagedEventList.
     */
    public static void getPublicEventList(final ResponseListener responseListener,
                                          String eventPromotionType,
                                          String countryIsoCode,
                                          String cityName,
                                          String districtName,
                                          String startDate,
                                          String endDate,
                                          String eventCategoryBid,
                                          int pageIndex,
                                          int pageSize,
                                          final NetworkResponseHandler<ZMEventListResponseModel> responseHandler) {
        Call<ZMEventListResponseModel> responseCall = RestEndpoint.getPublicEventList(eventPromotionType,
                countryIsoCode, cityName,districtName,startDate, endDate, eventCategoryBid, pageIndex, pageSize);

        responseCall.enqueue(new RetrofitCallback<ZMEventListResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMEventListResponseModel data) {
                // The response model is forwarded as is, so the caller does the unwrapping that
                // the other methods do here.
                responseHandler.onResponse(new NetworkResponse<>(data));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });
    }

    /**
     * Area-based public list around a focus point and range. The location arguments are boxed, so
     * null can be passed and is handed to RestEndpoint unchanged. Java tells the two overloads
     * apart by parameter count, nine here against eleven.
     */
    public static void getPublicEventList(final ResponseListener responseListener,
                                          Double focusedCenterLatitude,
                                          Double focusedCenterLongitude,
                                          Integer focusedCenterRangeAsMeters,
                                          String startDate,
                                          String endDate,
                                          int pageIndex,
                                          int pageSize,
                                          final NetworkResponseHandler<PagedEventList> responseHandler) {
        // This overload hands RestEndpoint seven values: location first, then dates, then paging;
        // no category or place-name filters are passed.
        Call<ZMEventListResponseModel> responseCall =
                RestEndpoint.getPublicEventList(
                        focusedCenterLatitude,
                        focusedCenterLongitude,
                        focusedCenterRangeAsMeters,
                        startDate,
                        endDate,
                        pageIndex,
                        pageSize
                );

        responseCall.enqueue(new RetrofitCallback<ZMEventListResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMEventListResponseModel data) {
                // Only the PagedEventList from getEventMTOS reaches the handler, which is why this
                // overload's handler type differs from the other one's.
                PagedEventList pagedEventList = data.getEventMTOS();

                responseHandler.onResponse(new NetworkResponse<>(pagedEventList));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });
    }


    /**
     * Paged events tied to participantId through the solid-related endpoint. Same shape as
     * getUnSolidRelatedEvents, which differs only in the RestEndpoint method it calls.
     */
    public static void getSolidRelatedEvents(final ResponseListener responseListener,
                                             String participantId,
                                             int pageIndex,
                                             int pageSize,
                                             final NetworkResponseHandler<PagedEventList> responseHandler) {
        // participantId is passed first, then paging; an empty or null id is not checked here.
        Call<ZMEventListResponseModel> responseCall = RestEndpoint.getSolidRelatedEvents(
                participantId, pageIndex, pageSize);

        responseCall.enqueue(new RetrofitCallback<ZMEventListResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMEventListResponseModel data) {
                PagedEventList pagedEventList = data.getEventMTOS();

                responseHandler.onResponse(new NetworkResponse<>(pagedEventList));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });
    }

    /**
     * Counterpart of getSolidRelatedEvents; the two are easy to swap at a call site because their
     * parameters match exactly.
     */
    public static void getUnSolidRelatedEvents(final ResponseListener responseListener,
                                               String participantId,
                                               int pageIndex,
                                               int pageSize,
                                               final NetworkResponseHandler<PagedEventList> responseHandler) {
        Call<ZMEventListResponseModel> responseCall = RestEndpoint.getUnSolidRelatedEvents(
                participantId, pageIndex, pageSize);

        responseCall.enqueue(new RetrofitCallback<ZMEventListResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMEventListResponseModel data) {
                // Unsolid results come back in the same PagedEventList shape as solid ones.
                PagedEventList pagedEventList = data.getEventMTOS();

                responseHandler.onResponse(new NetworkResponse<>(pagedEventList));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });
    }

    /**
     * participantId comes before eventPrivacyTypes; both are Strings, so swapping them still
     * compiles.
     */
    public static void getOwnedEventList(final ResponseListener responseListener,
                                         String participantId,
                                         String eventPrivacyTypes,
                                         int pageIndex,
                                         int pageSize,
                                         final NetworkResponseHandler<PagedEventList> responseHandler) {
        // pageIndex and pageSize are forwarded without checks, so a negative index or a zero size
        // reaches the server unchanged.
        Call<ZMEventListResponseModel> pageCall =
                RestEndpoint.getOwnedEventList(participantId, eventPrivacyTypes, pageIndex, pageSize);

        pageCall.enqueue(new RetrofitCallback<ZMEventListResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMEventListResponseModel data) {
                // The handler gets the PagedEventList page wrapper, not the outer response model.
                PagedEventList eventMTOS = data.getEventMTOS();
                responseHandler.onResponse(new NetworkResponse<>(eventMTOS));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });

    }

    /**
     * nameDetail is sent as given, with no trimming or empty check here, so an empty string goes
     * to the server as a search term.
     */
    public static void searchEvent(final ResponseListener responseListener,
                                   String nameDetail,
                                   int pageIndex,
                                   int pageSize,
                                   final NetworkResponseHandler<PagedEventList> responseHandler) {
        Call<ZMEventListResponseModel> pageCall =
                RestEndpoint.searchEvents(nameDetail, pageIndex, pageSize);

        pageCall.enqueue(new RetrofitCallback<ZMEventListResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMEventListResponseModel data) {
                // Search results use the same page wrapper as the other list calls, so one handler
                // type fits them all.
                PagedEventList eventMTOS = data.getEventMTOS();
                responseHandler.onResponse(new NetworkResponse<>(eventMTOS));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });

    }

    /**
     * eventIds is a single String passed through unchanged, so any joining of several ids has to
     * be done by the caller.
     */
    public static void getEventsByIds(final ResponseListener responseListener,
                                   String eventIds,
                                   int pageIndex,
                                   int pageSize,
                                   final NetworkResponseHandler<PagedEventList> responseHandler) {

        Call<ZMEventListResponseModel> pageCall =
                RestEndpoint.getEventsByIds(eventIds, pageIndex, pageSize);

        pageCall.enqueue(new RetrofitCallback<ZMEventListResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMEventListResponseModel data) {
                PagedEventList eventMTOS = data.getEventMTOS();
                responseHandler.onResponse(new NetworkResponse<>(eventMTOS));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });

    }

    /**
     * Fetches one event by its unique id and hands the handler the ZMEvent from getEventMTO, the
     * same type that createEvent yields.
     */
    public static void getEventDetail(final ResponseListener responseListener,
                                      String eventUniqueId,
                                      final NetworkResponseHandler<ZMEvent> responseHandler) {

        Call<ZMEventDetailResponse> pageCall =
                RestEndpoint.getEventDetail(eventUniqueId);

        // The response class here is ZMEventDetailResponse, not the list model, so its accessor
        // differs: getEventMTO rather than getEventMTOS.
        pageCall.enqueue(new RetrofitCallback<ZMEventDetailResponse>(responseListener) {
            @Override
            public void onSuccess(ZMEventDetailResponse data) {
                ZMEvent eventMTO = data.getEventMTO();
                responseHandler.onResponse(new NetworkResponse<>(eventMTO));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });

    }

    /**
     * Cancels an event with a free-text reason. On success the handler gets only the server's
     * message, not an updated event, so any event data on screen is not refreshed by this call.
     */
    public static void cancelEvent(final ResponseListener responseListener,
                                   String eventUniqueId,
                                   String reason,
                                   final NetworkResponseHandler<String> responseHandler) {

        // eventUniqueId comes first, then reason; both are Strings, so only the parameter names
        // guard their order.
        Call<ZMApiSuccessResponseModel> responseCall =
                RestEndpoint.cancelEvent(eventUniqueId, reason);

        responseCall.enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMApiSuccessResponseModel data) {
                responseHandler.onResponse(new NetworkResponse<>(data.getMessage()));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });

    }

    /**
     * withAmount is an int passed unchanged, so zero or negative values are not rejected here;
     * success returns only the message.
     */
    public static void setMaxAllowedParticipantAmount(final ResponseListener responseListener,
                                                      String eventUniqueId,
                                                      int withAmount,
                                                      final NetworkResponseHandler<String> responseHandler) {

        Call<ZMApiSuccessResponseModel> responseCall =
                RestEndpoint.setMaxAllowedParticipantAmount(eventUniqueId, withAmount);

        responseCall.enqueue(new RetrofitCallback<ZMApiSuccessResponseModel>(responseListener) {
            @Override
            public void onSuccess(ZMApiSuccessResponseModel data) {
                // Same message-only result shape as cancelEvent and the category calls.
                responseHandler.onResponse(new NetworkResponse<>(data.getMessage()));
            }

            @Override
            public void onError(ZMApiExceptionModel rawException) {
                responseHandler.onResponse(new NetworkResponse<>(rawException));
            }
        });

    }

}
